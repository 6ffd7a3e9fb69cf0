/*
 * Card data used when binding and listing bank cards: the abstract outer class only namespaces
 * Create.Request, the fields of a binding request, and Data, which adds the record id.
 */
package com.obvanex.carpool.api.data;

public abstract class BankCard {
    
    public static final class Create {
        
        public static class Request {
    
            /**
             * bank_id has no accessor and bank_name has no setter, so both are set only through
             * the public fields.
             */
            public String account_number;
            public String bank_id;
            public String bank_name;
            public String id_card_number;
            public String mobile;
            public String name;
    
            public String getAccount_number() {
                return account_number;
            }
    
            public String getBank_name() {
                return bank_name;
            }
    
            public String getId_card_number() {
                return id_card_number;
            }
    
            public String getMobile() {
                return mobile;
            }
    
            public String getName() {
                return name;
            }
    
            public void setAccount_number(String account_number) {
                this.account_number = account_number;
            }
    
            public void setId_card_number(String id_card_number) {
                this.id_card_number = id_card_number;
            }
    
            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
    
            public void setName(String name) {
                this.name = name;
            }
        }    
    }
    
    /**
     * Final and adds only id; WithdrawalActivity sends the id of its first Data to the withdraw
     * call, and SendCodeCallback reads its mobile.
     */
    public static final class Data extends Create.Request {
        
        public String id;
    }
    
}
