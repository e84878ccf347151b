/*
 * Holds one channel partner record as text fields. Incoming values go through objectify, which
 * turns any object into its string form and drops one leading comma. The full constructor uses the
 * contact person as the display name when it has non-space text. The no-argument constructor keeps
 * the declared defaults. Most setters accept any object and pass it through objectify.
 */
package app.leads2;

import java.io.Serializable;

public final class ChannelPartner implements Serializable   {

    public String country_code ="";

    public String country_name ="";
    public String cp_id = "id";
    public String group_id = "id";
    public String name ="";
    public String phone ="";
    public String email ="";
    public String role ="";
    public String active = "Active";
    public String activate = "Activate";

    public String contact_person ="";



    /**
     * The String parameters other than name are stored as given, so a null stays null. A null
     * email becomes the text "null" through objectify.
     */
    public ChannelPartner(String country_code, String country_name, String cp_id, String group_id, String name, String phone, String role, String active, String activate, Object contact_person, Object email) {
        this.country_code = country_code;
        this.country_name = country_name;
        this.cp_id = cp_id;
        this.group_id = group_id;
        this.name = name;
        // The contact_person field is cleared even when a contact person is passed, because that
        // value only goes into name.
        this.contact_person = "";
        // a non-blank contact person replaces the given name
        if(contact_person != null) {
            // Only plain spaces are removed before the emptiness check, so text made of tabs still
            // counts as non-blank. A non-null object becomes text through + "", so a number 42
            // gives "42".
            if(!(contact_person + "").replaceAll(" ", "").equals("")) {
                this.name = objectify(contact_person);
            }
        }
        this.phone = phone;
        this.role = role;
        this.active = active;
        this.activate = activate;
        this.email = objectify(email);
    }

    /**
     * Returns String.valueOf(object), which is "null" for a null input, with one leading comma
     * removed. For example, ",Pune" gives "Pune", a lone "," gives "", ",,a" gives ",a", and an
     * empty string comes back empty.
     */
    public String objectify(Object object)
    {
        String str =  String.valueOf(object);

      if(str.length() >= 1)
      {
          if(str.charAt(0) == ',')
          {

              if(str.length() >= 2)
              {
                  // Remove first comma ...
                  str = str.substring(1);
              }else
              {
                  return "";
              }
          }
      }


      return  str;

    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(Object contact_person) {
        this.contact_person = objectify(contact_person);
    }

    public ChannelPartner() {

    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getCp_id() {
        return cp_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole() {
        return role;
    }

    public String getActive() {
        return active;
    }

    public void setCountry_code(Object country_code) {
        this.country_code = objectify(country_code);
    }

    public void setCountry_name(Object country_name) {
        this.country_name = objectify(country_name);
    }

    public void setCp_id(Object cp_id) {
        this.cp_id = objectify(cp_id);
    }

    public void setGroup_id(Object group_id) {
        this.group_id = objectify(group_id);
    }

    public void setName(Object name) {
        this.name = objectify(name);
    }

    public void setPhone(Object phone) {
        this.phone = objectify(phone);
    }

    public void setRole(Object role) {
        this.role = objectify(role);
    }

    public void setActive(Object active) {
        this.active = objectify(active);
    }

    public String getEmail() {
        return email;
    }

    public String getActivate() {
        return activate;
    }

    /**
     * Unlike the other setters, the value skips objectify, so a null stays null and a leading
     * comma is kept.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setActivate(Object activate) {
        this.activate = objectify(activate);
    }
}
