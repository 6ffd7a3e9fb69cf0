package com.obvanex.carpool.api.data;

/**
 * A bank supported for withdrawals; code_ali is the bank's code in Alipay's card bin lookup.
 */
public class Bank {

    private String name;
    private String code_ali;

    public String getName() {
        return name;
    }

    public String getCode_ali() {
        return code_ali;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode_ali(String code_ali) {
        this.code_ali = code_ali;
    }
}
