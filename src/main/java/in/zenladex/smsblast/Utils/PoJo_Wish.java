/*
 * Serializable data holder for one wish: its id, owner, code, message, recipient field, time and
 * an optional attachment's type, format and path. Because it is Serializable, the whole object can
 * be passed along as one value. Some accessor names differ from the fields they read or write, so
 * always go by the field behind each accessor.
 */
package in.zenladex.smsblast.Utils;

import java.io.Serializable;

public class PoJo_Wish implements Serializable {

    String id;
    String userid;
    String attachtype;
    // Empty, not null, when no file is attached: a request may not carry a null form value.
    String attachtypeformat = "";
    /**
     * Defaults to empty for the same reason as the format above.
     */
    String attachtypepath = "";
    String wishcode;
    String wishmessage;
    String wishreceipt;
    String wishtime;

    public String getAttachtype() {
        return attachtype;
    }

    public String getAttachtypeformat() {
        return attachtypeformat;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Returns attachtypepath, the same field that setWishattachment writes.
     */
    public String getWishattachment() {
        return attachtypepath;
    }

    public String getWishcode() {
        return wishcode;
    }

    /**
     * Returns the id field. The matching setter is setId, not setWishid.
     */
    public String getWishid() {
        return id;
    }

    public String getWishreceipt() {
        return wishreceipt;
    }

    /**
     * Returns wishmessage. Subject and message share one field, and setWishmessage and
     * setWishsubject both write it, so whichever runs last wins.
     */
    public String getWishsubject() {
        return wishmessage;
    }

    public String getWishtime() {
        return wishtime;
    }

    public void setAttachtype(String attachtype) {
        this.attachtype = attachtype;
    }

    public void setAttachtypeformat(String attachtypeformat) {
        this.attachtypeformat = attachtypeformat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWishattachment(String wishattachment) {
        this.attachtypepath = wishattachment;
    }

    public void setWishcode(String wishcode) {
        this.wishcode = wishcode;
    }

    public void setWishmessage(String wishmessage) {
        this.wishmessage = wishmessage;
    }

    public void setWishreceipt(String wishreceipt) {
        this.wishreceipt = wishreceipt;
    }

    /**
     * Overwrites the same field as setWishmessage.
     */
    public void setWishsubject(String wishsubject) {
        this.wishmessage = wishsubject;
    }

    public void setWishtime(String wishtime) {
        this.wishtime = wishtime;
    }
}
