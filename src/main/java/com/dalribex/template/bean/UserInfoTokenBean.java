/*
 * Maps the identity reply into one DataEntity: ID card and driving licence states, the name,
 * document numbers and several image URLs for the card and licence.
 */
package com.dalribex.template.bean;

/** Reply of /customer/identityMessageNew: the user's ID and licence data. */
public class UserInfoTokenBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        /**
         * Both states are Strings with no checks here, so whoever reads them compares the text.
         */
        private String idCardState;
        private String drivingLicenceState;
        private String name;
        private String idCardNo;
        /**
         * The image fields mix Url and Img names, but all are plain Strings with no check on their
         * form.
         */
        private String identityBackUrl;
        private String identityCardUrl;
        private String idCardImg;
        private String driverLicenseImg;
        private String drivingLicenceSubPageUrl;
        private String drivingLicenceModel;
        private String drivingLicenceNo;

        public String getIdCardState() { return idCardState; }
        public String getDrivingLicenceState() { return drivingLicenceState; }
        public String getName() { return name; }
        public String getIdCardNo() { return idCardNo; }
        public String getIdentityBackUrl() { return identityBackUrl; }
        public String getIdentityCardUrl() { return identityCardUrl; }
        public String getIdCardImg() { return idCardImg; }
        public String getDriverLicenseImg() { return driverLicenseImg; }
        public String getDrivingLicenceSubPageUrl() { return drivingLicenceSubPageUrl; }
        public String getDrivingLicenceModel() { return drivingLicenceModel; }
        public String getDrivingLicenceNo() { return drivingLicenceNo; }
    }
}
