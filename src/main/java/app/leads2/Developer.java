/*
 * Holds one developer's contact and company details as plain strings and supplies case-insensitive
 * name ordering. The static comparators let callers sort lists of developers by name in either
 * direction. Instances are Serializable, so every field is a String, which can be serialized.
 */
package app.leads2;

import java.io.Serializable;
import java.util.Comparator;

public final class Developer implements Serializable {

    /**
     * Resolves to LeadSortDesc kind 0, which casts both arguments to Developer and calls
     * compareNameAsc. Through that route it orders exactly like compareNameAsc.
     */
    public static Comparator<Developer> NameComparatorAsc = LeadSortDesc.BY_NAME;
    public static Comparator<Developer>  NameComparatorDes = Developer::compareNameDesc;
    private String name, phone, email, id, company_name, address, logo, project_ids, portal, cc, bcc;
/**
 * Every field starts as an empty string, so the getters and the name comparators never meet null
 * on a default instance.
 */
public Developer(){
    name = "";
    phone = "";
    email = "";
    id = "";
    company_name = "";
    address = "";
    logo = "";
    project_ids = "";
    portal = "";
    cc = "";
    bcc = "";
}
    /**
     * Stores each argument as given, nulls included. A null name makes both name comparators throw
     * NullPointerException when they call toUpperCase.
     */
    public Developer(String name, String phone, String email, String id, String company_name, String address, String logo, String project_ids, String portal, String cc, String bcc) {
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.id = id;
        this.company_name = company_name;
        this.address = address;
        this.logo = logo;
        this.project_ids = project_ids;
        this.portal = portal;
        this.cc = cc;
        this.bcc = bcc;
    }

    /**
     * Both names are uppercased before compareTo, so case is ignored. For example, "alice" against
     * "Bob" compares "ALICE" with "BOB", returns a negative value and puts alice first.
     */
    private static int nameAscending(Developer o1, Developer o2) {
        return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());
    }

    public static int compareNameAsc(Developer o1, Developer o2) {
        return nameAscending(o1, o2);
    }

    // Descending compare methods
    private static int nameDescending(Developer o1, Developer o2) {
        // Swaps the operands of the ascending comparison. The same pair therefore gives a positive
        // value and Bob sorts first.
        return o2.getName().toUpperCase().compareTo(o1.getName().toUpperCase());
    }

    public static int compareNameDesc(Developer o1, Developer o2) {
        return nameDescending(o1, o2);
    }

    public String getAddress() {
        return address;
    }

    public String getBcc() {
        return bcc;
    }

    public String getCc() {
        return cc;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPortal() {
        return portal;
    }

    public String getProject_ids() {
        return project_ids;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public void setProject_ids(String project_ids) {
        this.project_ids = project_ids;
    }
}
