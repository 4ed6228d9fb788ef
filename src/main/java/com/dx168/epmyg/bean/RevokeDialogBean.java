/*
 * Public fields holding order identifiers, a Type code, and the dialog's title and message text.
 */
package com.dx168.epmyg.bean;

public class RevokeDialogBean {
    public String OrderID;
    public String HPID;
    public String ID;
    public int Type;
    public String message;
    public String title;
}
