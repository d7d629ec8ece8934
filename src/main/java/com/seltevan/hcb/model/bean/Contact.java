/*
 * Holds one contact entry: a contact name, a list of phone numbers, and a uid, username and
 * relation. Every setter returns this, so an entry can be filled in a single chain. No field is
 * checked or required.
 */
package com.seltevan.hcb.model.bean;

import java.util.List;

public class Contact {

    private String contactName;
    /**
     * A contact can hold several numbers, and the setter stores the given list reference as it is.
     */
    private List<String> phones;
    private String uid;
    private String username;
    private String relation;

    public String getContactName() {
        return contactName;
    }

    public Contact setContactName(String contactName) {
        this.contactName = contactName;
        return this;
    }

    public List<String> getPhones() {
        return phones;
    }

    public Contact setPhones(List<String> phones) {
        this.phones = phones;
        return this;
    }

    public String getRelation() {
        return relation;
    }

    public Contact setRelation(String relation) {
        this.relation = relation;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public Contact setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public Contact setUsername(String username) {
        this.username = username;
        return this;
    }
}
