/*
 * A mutable record of one message entry: identifiers, company, timestamps and an enabled flag,
 * plus two string maps of tokens and variables. The enabled flag is kept as text whatever type it
 * arrives as. Both constructors and setEnabled convert it the same way.
 */
package app.leads2;

import java.util.HashMap;

public final class MessageRecord {
    public String type,group_id,cp_id,company_name,timestamp,first_timestamp,key,enabled;
    /**
     * Both maps are shared by reference with whoever passed or reads them; no copy is made.
     */
    public HashMap<String, String> tokens;
    public HashMap<String, String> variables;
/**
 * A no-arg instance starts with empty, non-null maps and null strings.
 */
public MessageRecord(){
    variables = new HashMap<>();
    tokens = new HashMap<>();
}
    public MessageRecord(String type, String group_id, String cp_id, String company_name, String timestamp,String first_timestamp, HashMap<String, String> variables, HashMap<String, String> tokens, String key, Object enabled) {
// These fresh maps are overwritten at 527 and 528 by the arguments, so a null argument leaves the
// field null.
this.variables = new HashMap<>();
this.tokens = new HashMap<>();
        this.type = type;
        this.group_id = group_id;
        this.cp_id = cp_id;
        this.company_name = company_name;
        this.timestamp = timestamp;
        this.first_timestamp = first_timestamp;
        this.variables = variables;
        this.tokens = tokens;
        this.key = key;
        // String.valueOf turns Boolean true into "true" and null into "null", so enabled is never
        // a null reference after construction.
        this.enabled = String.valueOf(enabled);
    }


    public String getCompany_name() {
        return company_name;
    }

    public String getCp_id() {
        return cp_id;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getFirst_timestamp() {
        return first_timestamp;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getKey() {
        return key;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public HashMap<String, String> getTokens() {
        return tokens;
    }

    public String getType() {
        return type;
    }

    public HashMap<String, String> getVariables() {
        return variables;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    /**
     * Takes Object, so the stored text matches what the constructor would produce for the same
     * value.
     */
    public void setEnabled(Object enabled) {
        this.enabled = String.valueOf(enabled);
    }

    public void setFirst_timestamp(String first_timestamp) {
        this.first_timestamp = first_timestamp;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTokens(HashMap<String, String> tokens) {
        this.tokens = tokens;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVariables(HashMap<String, String> variables) {
        this.variables = variables;
    }
}
