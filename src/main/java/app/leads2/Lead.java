/*
 * Models a sales lead as text fields filled from arbitrary objects. Static comparators sort leads
 * by name, budget, status, health, location, time and position, and one more sorts raw
 * DataSnapshot records. Values enter through the large constructor or the Object setters, which
 * pass them through objectify, so a null becomes "null" and one leading comma is dropped. The
 * constructor and setter force first_timestamp to all digits or "0". The time comparators use
 * revisit_time instead of first_timestamp for leads flagged as revisits.
 */
package app.leads2;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import com.google.firebase.database.DataSnapshot;

public final class Lead implements Serializable {

    public String budget ="";
    public String city ="";
    public String cp_id ="";
    public String duration ="";
    public String email ="";
    public String first_timestamp ="";
    public String followup_date ="";
    public String health="";
    public String id ="undefined";
    public String intrested_project ="";
    public String lead_name ="";
    public String mobile ="";
    public String alt_mobile ="";
    public String whatsapp ="";
    public String prefered_location ="";
    public String prefered_type ="";
    public String property_config ="";
    public String property_type ="";
    public String source_of_enquiry ="";
    public String status ="";
    public String status_name ="";
    public String tags ="";
    public String grouping ="";
    public String position ="";
    public String created_by ="";
    public String message ="";
    public String category ="";
    public String assigned_to ="";
    public String revisit_time ="";
    public String sno ="";
    public String next_timestamp ="";
    public String reminder_followup ="";
    public String expire_date ="";
    public String latest_note ="";
    public String next_reminder ="";
    public String next_cp ="";
    public String reminder_status ="";
    public String sub_status ="";
    public String developer_feedback ="";
    /**
     * These are Boolean objects, and the constructor stores its arguments as given. The time
     * comparators unbox them, so every lead they compare needs a non-null revisit value.
     */
    public Boolean revisit = false;
    public Boolean duplicate = false;
    /**
     * Both maps start empty, but the constructor and setters store the caller's map reference
     * rather than a copy. Later changes made by the caller therefore show up in this lead.
     */
    public HashMap<String, Object> status_list =new HashMap<>();
    public HashMap<String, Object> assigned_projects =new HashMap<>();

    /**
     * The constructor keeps inventory and project as the objects given, while setInventory
     * replaces inventory with a string.
     */
    public Object inventory;
    public Object project;
    public String lead_validity ="";



    /**
     * Leaves position, sub_status, lead_validity, developer_feedback and assigned_projects at
     * their defaults. Null Object arguments become "null" through objectify, and the Boolean
     * arguments are stored without conversion.
     */
    public Lead(Object budget, Object city, Object cp_id, Object duration, Object email, Object first_timestamp, Object followup_date, Object health, Object id, Object intrested_project, Object lead_name, Object mobile, Object alt_mobile, Object whatsapp, Object prefered_location, Object prefered_type, Object property_config, Object property_type, Object source_of_enquiry, Object status, Object status_name, Object tags, Object message, Object category, HashMap<String, Object> status_list, Object inventory, Object project, Object assigned_to, Object revisit_time, Object sno, Boolean revisit, Boolean duplicate, Object grouping, Object created_by, Object next_timestamp, Object reminder_followup, Object expire_date) {

        this.budget = objectify(budget);
        this.city = objectify(city);
        this.cp_id = objectify(cp_id);
        this.duration = objectify(duration);
        this.email = objectify(email);
        this.followup_date = objectify(followup_date);
        this.health = objectify(health);
        // A null id becomes the text "null", replacing the default "undefined".
        this.id = objectify(id);
        this.intrested_project = objectify(intrested_project);
        this.lead_name = objectify(lead_name);
        this.mobile = objectify(mobile);
        this.alt_mobile = objectify(alt_mobile);
        this.whatsapp = objectify(whatsapp);
        this.prefered_location = objectify(prefered_location);
        this.prefered_type = objectify(prefered_type);
        this.property_config = objectify(property_config);
        this.property_type = objectify(property_type);
        this.source_of_enquiry = objectify(source_of_enquiry);
        this.status = objectify(status);
        this.status_name = objectify(status_name);
        this.tags = objectify(tags);
        this.message = objectify(message);
        this.category = objectify(category);
        this.status_list = status_list;
        this.inventory = inventory;
        this.project = project;
        // The value must be one or more digits and nothing else. For example, "1699999999" is
        // kept, while "", "null" or "-1" become "0".
        if(objectify(first_timestamp).matches("[0-9]+")) {
            this.first_timestamp =objectify(first_timestamp);
        }else{
            this.first_timestamp ="0";
        }
        this.assigned_to = objectify(assigned_to);
        this.revisit_time = objectify(revisit_time);
        this.revisit = revisit;
        this.duplicate = duplicate;
        this.sno = objectify(sno);
        this.grouping = objectify(grouping);
        this.created_by = objectify(created_by);
        this.next_timestamp = objectify(next_timestamp);
        this.reminder_followup= objectify(reminder_followup);
        this.expire_date = objectify(expire_date);
    }

    public String getFirst_timestamp() {
        return first_timestamp;
    }

    public String getRevisit_time() {
        return revisit_time;
    }

    /**
     * Uses the same digit check as the constructor, so any non-digit input resets the field to
     * "0".
     */
    public void setFirst_timestamp(Object first_timestamp) {
        if(objectify(first_timestamp).matches("[0-9]+")) {
            this.first_timestamp =objectify(first_timestamp);
        }else{
            this.first_timestamp ="0";
        }
    }

    public Boolean getRevisit() {
        return revisit;
    }

    public Boolean getDuplicate() {

        return duplicate;
    }

    public void setRevisit(Object revisit) {
        // Only the exact text "true" sets the flag. Boolean.TRUE and "true" give true, while
        // "TRUE", "1" or null give false.
        this.revisit =  objectify(revisit).equals("true");
    }


    public void setDuplicate(Object duplicate) {
        this.duplicate = objectify(duplicate).equals("true");
    }

    public void setRevisit_time(Object revisit_time) {
        this.revisit_time = objectify(revisit_time);
    }

    public HashMap<String, Object> getAssigned_projects() {
        return assigned_projects;
    }

    public void setAssigned_projects(HashMap<String, Object> assigned_projects) {
        this.assigned_projects = assigned_projects;
    }

    public Object getInventory() {
        return inventory;
    }

    /**
     * Stores objectify's string, so after this call getInventory returns a String even if the
     * constructor stored another type.
     */
    public void setInventory(Object inventory) {
        this.inventory = objectify(inventory);
    }

    public HashMap<String, Object> getStatus_list() {
        return status_list;
    }

    public void setStatus_list(HashMap<String, Object> status_list) {
        this.status_list = status_list;
    }

    /**
     * Gives String.valueOf(object), which is "null" for a null input, minus one leading comma. For
     * example, ",Pune" gives "Pune", a lone "," gives "", and ",,x" keeps ",x". The constructor
     * and the Object setters rely on it for every text field.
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

    public Object getProject() {
        return project;
    }

    public void setProject(Object project) {
        this.project = project;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public String getCategory() {
        return category;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getFollowup_date() {
        return followup_date;
    }

    public String getNext_timestamp() {
        return next_timestamp;
    }

    public String getReminder_followup() {
        return reminder_followup;
    }

    public String getSno() {
        return sno;
    }

    public void setAssigned_to(Object assigned_to) {
        this.assigned_to = objectify(assigned_to);
    }

    public void setCategory(Object category) {
        this.category = objectify(category);
    }

    public void setCreated_by(Object created_by) {
        this.created_by = objectify(created_by);
    }

    public void setExpire_date(Object expire_date) {
        this.expire_date = objectify(expire_date);
    }

    public void setFollowup_date(Object followup_date) {
        this.followup_date = objectify(followup_date);
    }

    public void setNext_timestamp(Object next_timestamp) {
        this.next_timestamp = objectify(next_timestamp);
    }

    public void setReminder_followup(Object reminder_followup) {
        this.reminder_followup= objectify(reminder_followup);
    }

    public void setSno(Object sno) {
        this.sno = objectify(sno);
    }

    public String getAlt_mobile() {
        return alt_mobile;
    }

    public String getMessage() {
        return message;
    }

    public void setAlt_mobile(Object alt_mobile) {
        this.alt_mobile = objectify(alt_mobile);
    }

    public void setMessage(Object message) {
        this.message = objectify(message);
    }

    public Lead() {

    }
    /**
     * The name and location comparators compare upper-cased text, so case is ignored. Numeric
     * budgets compare by value, so "900" sorts before "1000".
     */
    public static Comparator<Lead> NameComparatorAsc = Lead::compareNameAsc;

    public static Comparator<Lead> NameComparatorDes = Lead::compareNameDesc;
    public static Comparator<Lead> BudgetComparatorAsc = Lead::compareBudgetAsc;

    /**
     * Swaps the arguments to InventoryItem.compareBudget, so budgets come out in the reverse of
     * compareBudgetAsc's order.
     */
    public static int compareBudgetDesc(Lead task1, Lead task2)
    {
        return InventoryItem.compareBudget(task2.getBudget(), task1.getBudget());
    }

    public static Comparator<Lead> BudgetComparatorDes = Lead::compareBudgetDesc;

    public static int compareBudgetAsc(Lead task1, Lead task2)
    {
        return InventoryItem.compareBudget(task1.getBudget(), task2.getBudget());
    }


    public static int compareNameDesc(Lead task1, Lead task2)
    {
        return task2.getLead_name().toUpperCase().compareTo(task1.getLead_name().toUpperCase());
    }
    public static int compareNameAsc(Lead task1, Lead task2)
    {
        int value = task1.getLead_name().toUpperCase().compareTo(task2.getLead_name().toUpperCase());
        return value;
    }
    public static Comparator<Lead> StatusComparatorAsc = Lead::compareStatusAsc;

    public static Comparator<Lead> StatusComparatorDes = Lead::compareStatusDesc;
    /**
     * Both status comparators parse status with Integer.parseInt, so every compared lead needs
     * integer text, and the default "" throws NumberFormatException. For statuses "2" and "5",
     * compareStatusDesc returns 3, which puts the "5" lead first.
     */
    public static int compareStatusDesc(Lead task1, Lead task2)
    {

        return Integer.parseInt(task2.getStatus()) - Integer.parseInt(task1.getStatus());
    }


    public static int compareStatusAsc(Lead task1, Lead task2)
    {

        return Integer.parseInt(task1.getStatus()) - Integer.parseInt(task2.getStatus());
    }
    /**
     * Sorts newest first. Each lead's time is revisit_time when revisit is true and
     * first_timestamp otherwise, and the second lead's value minus the first's decides the order.
     * For example, with task1 at 100 and task2 at 300 the result is 200, so task2 comes first.
     * When neither lead is a revisit and either first_timestamp is not all digits, followup_date
     * decides instead, and the result is 0 when that is not numeric either. revisit_time must
     * parse as an int for revisit leads.
     */
    public static int compareFollowupDate(Lead task1, Lead task2)
    {
        if(task1.getRevisit() && task2.getRevisit()) {
            return Integer.parseInt(task2.getRevisit_time()) - Integer.parseInt(task1.getRevisit_time());
        }

        if(task2.getRevisit()) {
            return Integer.parseInt(task2.getRevisit_time()) - Integer.parseInt(task1.getFirst_timestamp());
        }
        if(task1.getRevisit()) {
            return Integer.parseInt(task2.getFirst_timestamp()) - Integer.parseInt(task1.getRevisit_time());
        }
        if(task1.getFirst_timestamp().matches("[0-9]+") && task2.getFirst_timestamp().matches("[0-9]+")) {
            return Integer.parseInt(task2.getFirst_timestamp()) - Integer.parseInt(task1.getFirst_timestamp());
        }
        if(task1.getFollowup_date().matches("[0-9]+") &&  task2.getFollowup_date().matches("[0-9]+")) {
            return Integer.parseInt(task2.getFollowup_date()) - Integer.parseInt(task1.getFollowup_date());
        }
        return 0;

    }
    /**
     * Sorts oldest first, choosing revisit_time or first_timestamp in the same way as
     * compareFollowupDate. It has no digit check or followup_date fallback, so each value it uses
     * must parse as an int. For example, with task1 at 100 and task2 at 300 the result is -200, so
     * task1 comes first.
     */
    public static int compareTimestamp(Lead task1, Lead task2)
    {
        if(task1.getRevisit() && task2.getRevisit()) {
            return Integer.parseInt(task1.getRevisit_time()) - Integer.parseInt(task2.getRevisit_time());
        }
        if(task1.getRevisit()) {
            return Integer.parseInt(task1.getRevisit_time()) - Integer.parseInt(task2.getFirst_timestamp());
        }
        if(task2.getRevisit()) {
            return Integer.parseInt(task1.getFirst_timestamp()) - Integer.parseInt(task2.getRevisit_time());
        }

        return Integer.parseInt(task1.getFirst_timestamp()) - Integer.parseInt(task2.getFirst_timestamp());
    }
    /**
     * Puts higher positions first when both positions are all digits. It returns 0 otherwise,
     * including for the default empty position. Math.toIntExact throws ArithmeticException when
     * the difference falls outside the int range.
     */
    public static int comparePosition(Lead task1, Lead task2)
    {
        if(task2.getPosition().matches("[0-9]+") && task1.getPosition().matches("[0-9]+")) {
            return Math.toIntExact(Long.parseLong(task2.getPosition()) - Long.parseLong(task1.getPosition()));
        }
        return 0;
    }

    public static Comparator<DataSnapshot> Datasnap_desc = Lead::compareFirstTimestamp;
    /**
     * Compares the first_timestamp child values as text, task1 against task2, so "10" sorts before
     * "9".
     */
    public static int compareFirstTimestamp(DataSnapshot task1, DataSnapshot task2)
    {
        return ("" + task1.child("first_timestamp").getValue()).compareTo("" + task2.child("first_timestamp").getValue());
    }


    public static Comparator<Lead> HealthComparatorAsc = Lead::compareHealthAsc;

    public static Comparator<Lead> HealthComparatorDes = Lead::compareHealthDesc;
    /**
     * Both health comparators parse health as an int and need integer text, like the status
     * comparators. For example, "3" against "7" gives -4 in ascending order.
     */
    public static int compareHealthAsc(Lead task1, Lead task2)
    {
        return Integer.parseInt(task1.getHealth()) - Integer.parseInt(task2.getHealth());
    }
    public static int compareHealthDesc(Lead task1, Lead task2)
    {
        return Integer.parseInt(task2.getHealth()) - Integer.parseInt(task1.getHealth());
    }

    public static Comparator<Lead> LocationComparatorAsc = Lead::compareLocationAsc;
    public static Comparator<Lead> LocationComparatorDes = Lead::compareLocationDesc;
    /**
     * An empty location sorts before any non-empty one in ascending order.
     */
    public static int compareLocationAsc(Lead task1, Lead task2)
    {
        return task1.getPrefered_location().toUpperCase().compareTo(task2.getPrefered_location().toUpperCase());
    }
    public static int compareLocationDesc(Lead task1, Lead task2)
    {
        return task2.getPrefered_location().toUpperCase().compareTo(task1.getPrefered_location().toUpperCase());
    }

    /**
     * TimeAsc sorts oldest first through compareTimestamp, while TimeDes sorts newest first
     * through compareFollowupDate. The two therefore differ in their fallbacks as well as in
     * direction. Position puts higher positions first.
     */
    public static Comparator<Lead> TimeAsc = Lead::compareTimestamp;
    public static Comparator<Lead> TimeDes = Lead::compareFollowupDate;
    public static Comparator<Lead> Position = Lead::comparePosition;

    public String getBudget() {

        return budget;
    }

    public String getCity() {
        return city;
    }

    public String getCp_id() {
        return cp_id;
    }

    /**
     * Appending "" returns "null" if the field is null, while the default "" and setter values
     * pass through unchanged.
     */
    public String getDeveloper_feedback() { return developer_feedback + ""; }

    public String getDuration() {

        return duration;

    }

    public String getEmail() {
        return email;
    }


    public String getHealth() {
        return health;
    }

    public String getId() {
        return id;
    }

    public String getIntrested_project() {
        return intrested_project;
    }

    public String getLead_name() {
        return lead_name;
    }

    public String getLead_validity() {
        return lead_validity;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPosition() {
        return position;
    }

    public String getPrefered_location() {
        return prefered_location;
    }

    public String getPrefered_type() {
        return prefered_type;
    }

    public String getProperty_config() {
        return property_config;
    }

    public String getProperty_type() {
        return property_type;
    }

    public String getSource_of_enquiry() {

        return source_of_enquiry;

    }

    public String getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getSub_status() {
        return sub_status;
    }

    public String getTags() {

        return tags;

    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getGrouping() {
        return grouping;
    }

    public void setBudget(Object budget) {
        this.budget = objectify(budget);
    }

    public void setCity(Object city) {
        this.city = objectify(city);
    }

    public void setCp_id(Object cp_id) {
        this.cp_id = objectify(cp_id);
    }

    public void setDeveloper_feedback(Object developer_feedback) {
        this.developer_feedback = objectify(developer_feedback);
    }

    public void setDuration(Object duration) {
        this.duration = objectify(duration);
    }

    public void setEmail(Object email) {
        this.email = objectify(email);
    }


    public void setHealth(Object health) {
        this.health = objectify(health);
    }

    public void setId(Object id) {
        this.id = objectify(id);
    }

    public void setIntrested_project(Object intrested_project) {
        this.intrested_project = objectify(intrested_project);
    }

    public void setLead_name(Object lead_name) {
        this.lead_name = objectify(lead_name);
    }

    public void setLead_validity(Object lead_validity) {
        this.lead_validity = objectify(lead_validity);
    }

    public void setMobile(Object mobile) {
        this.mobile = objectify(mobile);
    }

    /**
     * position starts as "" and is set only here, so comparePosition returns 0 for this lead until
     * it holds digits.
     */
    public void setPosition(Object position) {
        this.position = objectify(position);
    }

    public void setPrefered_location(Object prefered_location) {
        this.prefered_location = objectify(prefered_location);
    }

    public void setPrefered_type(Object prefered_type) {
        this.prefered_type = objectify(prefered_type);
    }

    public void setProperty_config(Object property_config) {
        this.property_config = objectify(property_config);
    }

    public void setProperty_type(Object property_type) {
        this.property_type = objectify(property_type);
    }

    public void setSource_of_enquiry(Object source_of_enquiry) {
        this.source_of_enquiry = objectify(source_of_enquiry);
    }

    /**
     * The status and health comparators need integer text here, so a non-numeric status makes them
     * throw.
     */
    public void setStatus(Object status) {
        this.status = objectify(status);
    }

    public void setStatus_name(Object status_name) {
        this.status_name = objectify(status_name);
    }

    /**
     * sub_status, like lead_validity, is not set by the constructor and changes only through its
     * setter.
     */
    public void setSub_status(Object sub_status) {
        this.sub_status = objectify(sub_status);
    }

    public void setTags(Object tags) {
        this.tags = objectify(tags);
    }

    public void setWhatsapp(Object whatsapp) {
        this.whatsapp = objectify(whatsapp);
    }

    public void setGrouping(Object grouping) {
        this.grouping = objectify(grouping);
    }


}
