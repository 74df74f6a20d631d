/*
 * Maps the signed-in user's profile into one DataEntity that mixes display data, verification
 * states and account figures.
 */
package com.dalribex.template.bean;

/** Reply of /customer/findUser: the signed-in user. */
public class MemberUserInfoBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String imgpath;
        private String invitationcode;
        private String name;
        private String mobile;
        /**
         * messagesize, the verification states and remainmoney arrive as Strings, so counts and
         * balances must be parsed before any arithmetic.
         */
        private String messagesize;
        private String idCardState;
        private String drivingLicenceState;
        private String identityapprove;
        /**
         * memberType and isCompany are primitive ints, so a missing value reads as 0 rather than
         * null and callers can't tell absent from zero.
         */
        private int memberType;
        private int isCompany;
        private String account;
        private String remainmoney;

        public String getImgpath() { return imgpath; }
        public String getInvitationcode() { return invitationcode; }
        public String getName() { return name; }
        public String getMobile() { return mobile; }
        public String getMessagesize() { return messagesize; }
        public String getIdCardState() { return idCardState; }
        public String getDrivingLicenceState() { return drivingLicenceState; }
        public String getIdentityapprove() { return identityapprove; }
        public int getMemberType() { return memberType; }
        public int getIsCompany() { return isCompany; }
        public String getAccount() { return account; }
        public String getRemainmoney() { return remainmoney; }
    }
}
