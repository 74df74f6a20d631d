/*
 * Maps the recharge info: DataBean holds the remaining money, the deposit and its display text,
 * and a bill amount, all as Strings, so any arithmetic between them needs parsing first.
 */
package com.dalribex.template.bean;

/** Reply of /sysSetting/rechargeInfo. */
public class RechargeBean extends StatusBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String remainMoney;
        private String deposit;
        private String depositText;
        private String billAmount;

        public String getRemainMoney() { return remainMoney; }
        public String getDeposit() { return deposit; }
        public String getDepositText() { return depositText; }
        public String getBillAmount() { return billAmount; }
    }
}
