/*
 * Holds one follow-up entry as text fields and orders entries by time through the TimeAsc and
 * TimeDes comparators. Each Object parameter or setter argument is turned into text with
 * String.valueOf, so a null becomes the string "null". The full constructor keeps the timestamp
 * raw, while setTimestamp normalizes it and getTimestamp normalizes again on read. The comparators
 * therefore see millisecond digits, "0" or the raw non-digit text.
 */
package app.leads2;

import java.util.Comparator;

public final class FollowUpEvent {

    /**
     * Both comparators compare getTimestamp() as text, not as numbers. Digit strings of equal
     * length order numerically, while strings of different lengths order character by character.
     * toUpperCase only affects non-digit values.
     */
    public static Comparator<FollowUpEvent> TimeAsc = FollowUpEvent::compareTimestampAsc;
    public static Comparator<FollowUpEvent> TimeDes = FollowUpEvent::compareTimestampDesc;

    public String title;
    public String content;
    public String date;
    public String type;
    public String id = "id";
    public String lead_id;
    public String lead_name;
    public String day;
    public String timestamp;
    public String status = "";
    public String event = "";
    public String cp_name = "";
    public String cp_id = "";
    public String timezone = "";
    public String time ="";



    /**
     * Leaves timestamp null, which getTimestamp reports as "0".
     */
    public FollowUpEvent() {
        this.title = "";
        this.content = "";
        this.date = "";
        this.type = "";
        this.id = "id";
        this.lead_id = "id";
        this.lead_name = "";
        this.day = "";

    }

    /**
     * The timestamp is stored without scaling here, because getTimestamp converts it when read.
     * Null String parameters stay null, while null Object parameters are stored as the text
     * "null".
     */
    public FollowUpEvent(String title, String content, String date, String type, String lead_id, String lead_name, String day, Object timestamp, Object status, Object event, Object cp_name, Object cp_id, Object timezone, Object time) {
        this.title = title;
        this.content = content;
        this.date = date;
        this.type = type;
        this.lead_id = lead_id;
        this.lead_name = lead_name;
        this.day = day;
        this.timestamp = String.valueOf(timestamp);
        this.status = String.valueOf(status);
        this.event = String.valueOf(event);
        this.cp_id = String.valueOf(cp_id);
        this.cp_name = String.valueOf(cp_name);
        this.time = String.valueOf(time);
        this.timezone = String.valueOf(timezone);
    }

    public String getTimestamp() {
        // Only non-empty all-digit text takes this branch, so "-5" or "12.5" reaches the else
        // branch and is returned unchanged. Long.parseLong throws NumberFormatException for digit
        // strings beyond the long range.
        if(String.valueOf(timestamp).matches("[0-9]+")) {
            long timestamp_long = Long.parseLong(String.valueOf(timestamp));
            // values below 10^12 are taken as seconds and turned into milliseconds
            if(timestamp_long < 1000000000000L)
            {
                // For example, "1700000000" becomes 1700000000000, while "1700000000000" already
                // meets the threshold and is kept.
                timestamp_long = timestamp_long * 1000L;
            }



            return timestamp_long  + "";
        }else{
            // Empty text and the string "null", which a null field produces, both map to "0".
            return ("" + timestamp).equals("") || ("" + timestamp).equals("null") ? "0" :   timestamp + "";

        }
    }

    /**
     * Applies the same digit check, seconds-to-milliseconds scaling and "0" fallback as
     * getTimestamp before storing the value.
     */
    public void setTimestamp(Object timestamp) {


        if(String.valueOf(timestamp).matches("[0-9]+")) {
            long timestamp_long = Long.parseLong(String.valueOf(timestamp));
            if(timestamp_long < 1000000000000L)
            {
                timestamp_long = timestamp_long * 1000L;
            }

            this.timestamp = timestamp_long  + "";
        }else{
            this.timestamp = ("" + timestamp).equals("") || ("" + timestamp).equals("null") ? "0" :   timestamp + "";
        }
    }

    public static int compareTimestampAsc(FollowUpEvent task1, FollowUpEvent task2)
    {

        return task1.getTimestamp().toUpperCase().compareTo(task2.getTimestamp().toUpperCase());
    }
    public static int compareTimestampDesc(FollowUpEvent task1, FollowUpEvent task2)
    {
        return task2.getTimestamp().toUpperCase().compareTo(task1.getTimestamp().toUpperCase());
    }



    public String getContent() {
        return content;
    }

    public String getCp_id() {
        return cp_id;
    }

    public String getCp_name() {
        return cp_name;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getEvent() {
        return event;
    }

    public String getId() {
        return id;
    }

    public String getLead_id() {
        return lead_id;
    }

    public String getLead_name() {
        return lead_name;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCp_id(Object cp_id) {
        this.cp_id = String.valueOf(cp_id);
    }

    public void setCp_name(Object cp_name) {
        this.cp_name = String.valueOf(cp_name);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEvent(Object event) {
        this.event = String.valueOf(event);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }

    public void setLead_name(String lead_name) {
        this.lead_name = lead_name;
    }

    public void setStatus(Object status) {
        this.status = String.valueOf(status);
    }

    public void setTime(Object time) {
        this.time = String.valueOf(time);
    }

    public void setTimezone(Object timezone) {
        this.timezone = String.valueOf(timezone);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
