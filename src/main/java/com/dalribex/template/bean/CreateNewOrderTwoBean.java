/*
 * Holds a new order's id and the Bluetooth command set for its car, as parsed from the reply.
 */
package com.dalribex.template.bean;

/** Reply of /order/submitNewOrder. */
public class CreateNewOrderTwoBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String orderId;
        private BluetoothCmdEntity bluetoothCmd;

        public String getOrderId() { return orderId; }
        public BluetoothCmdEntity getBluetoothCmd() { return bluetoothCmd; }

        /**
         * The door commands and the Bluetooth MAC address all arrive as Strings.
         */
        public static class BluetoothCmdEntity {
            private String plateNumber;
            private String openDoor;
            private String closeDoor;
            private String btMac;

            public String getPlateNumber() { return plateNumber; }
            public String getOpenDoor() { return openDoor; }
            public String getCloseDoor() { return closeDoor; }
            public String getBtMac() { return btMac; }
        }
    }
}
