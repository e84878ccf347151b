/*
 * Maps one stored inventory entry onto fields with getters and setters, and supplies static
 * comparators for the inventory list. Each comparator takes two items and returns a negative, zero
 * or positive int, so it fits a Comparator as a method reference. The name and developer orders
 * compare upper-cased text; the price orders go through compareBudget and parseBudget, which fall
 * back to text for budgets that are not numbers.
 */
package app.leads2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * One inventory listing as stored under the group's "inventory" node. Field names are the database
 * keys written by SaveInventoryClickListener, so DataSnapshot.getValue(InventoryItem.class) fills
 * them; "id" is the node key, set by the screens that read the list. Text fields start empty, so
 * a key missing from the stored entry reads as "".
 */
public final class InventoryItem implements Serializable {

    /**
     * Every value is a String, including numeric ones such as budget, bsp and size, so any numeric
     * ordering has to parse them, as compareBudget does for budget.
     */
    private String id, project_name, type, image, background, developer, email, cc, bcc, budget, config, location, property_type, amenities, furnished, parking, office_space_type, additional_rooms, age_of_property, personal_washroom, pantry, sold_status, group_id, created_by, created_on, portal, building_type, bathroom, security_deposit, available_from, seller_name, seller_number, bsp, size, view_facing;
    /**
     * Not set by the constructor, so it stays null until setOther_images is called; readers must
     * check for null before using the map.
     */
    private HashMap<String, String> other_images;

    /**
     * DataSnapshot.getValue uses this no-argument constructor to build the object before copying
     * the stored keys in.
     */
    public InventoryItem() {
        id = "";
        project_name = "";
        type = "";
        image = "";
        background = "";
        developer = "";
        email = "";
        cc = "";
        bcc = "";
        budget = "";
        config = "";
        location = "";
        property_type = "";
        amenities = "";
        furnished = "";
        parking = "";
        office_space_type = "";
        additional_rooms = "";
        age_of_property = "";
        personal_washroom = "";
        pantry = "";
        sold_status = "";
        group_id = "";
        created_by = "";
        created_on = "";
        portal = "";
        building_type = "";
        bathroom = "";
        security_deposit = "";
        available_from = "";
        seller_name = "";
        seller_number = "";
        bsp = "";
        size = "";
        view_facing = "";
    }

    // Name, price (budget) and developer orders used by LeadSortAsc, LeadSortDescAlt and
    // LeadSortDesc; the "area" pair orders by developer, the inventory screen's third sort.
    public static int compareNameAsc(InventoryItem o1, InventoryItem o2) {
        // Upper-casing both names makes the order ignore case: apple and Banana give apple first,
        // which a plain compareTo would reverse because lowercase letters sort after uppercase
        // ones.
        return o1.getProject_name().toUpperCase().compareTo(o2.getProject_name().toUpperCase());
    }

    public static int compareNameDesc(InventoryItem o1, InventoryItem o2) {
        // Swapping the arguments, rather than negating the result, reverses the order; the other
        // descending comparators do the same.
        return o2.getProject_name().toUpperCase().compareTo(o1.getProject_name().toUpperCase());
    }

    public static int comparePriceAsc(InventoryItem o1, InventoryItem o2) {
        // Ascending by budget: numeric budgets come first, from smallest to largest, then the rest
        // in alphabetical order.
        return compareBudget(o1.getBudget(), o2.getBudget());
    }

    public static int comparePriceDesc(InventoryItem o1, InventoryItem o2) {
        // With the arguments swapped, budgets that are not numbers sort ahead of numeric ones: for
        // o1 at 500000 and o2 at On request, compareBudget(On request, 500000) returns 1, so o1
        // comes after o2.
        return compareBudget(o2.getBudget(), o1.getBudget());
    }

    // Numeric budgets order by value and come before non-numeric ones, which order as text.
    static int compareBudget(String a, String b) {
        // A budget that fails to parse becomes null here and is treated as text from then on.
        BigDecimal x = parseBudget(a), y = parseBudget(b);
        // BigDecimal.compareTo ignores scale, so 100 and 100.00 count as equal, and large values
        // keep full precision.
        if (x != null && y != null) return x.compareTo(y);
        // Only x parsed, so the numeric budget sorts first: 250000 against TBD gives -1.
        if (x != null) return -1;
        if (y != null) return 1;
        // Neither parsed, so they are compared as upper-cased text, and an empty budget sorts
        // before any other text.
        return a.toUpperCase().compareTo(b.toUpperCase());
    }

    /**
     * Returns null for anything BigDecimal rejects, such as an empty string, a grouped figure like
     * 25,00,000 or a value with a currency sign; surrounding spaces are trimmed first.
     */
    private static BigDecimal parseBudget(String s) {
        try {
            // new BigDecimal also accepts signs and exponents, so -5 and 1E6 parse as numbers.
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Like the name orders, this compares upper-cased text, so developers that differ only in case
     * compare as equal and keep their order under a stable sort such as List.sort.
     */
    public static int compareAreaAsc(InventoryItem o1, InventoryItem o2) {
        return o1.getDeveloper().toUpperCase().compareTo(o2.getDeveloper().toUpperCase());
    }

    public static int compareAreaDesc(InventoryItem o1, InventoryItem o2) {
        return o2.getDeveloper().toUpperCase().compareTo(o1.getDeveloper().toUpperCase());
    }

    /**
     * getValue also fills id when the stored entry holds an id key; otherwise it keeps the empty
     * default until a screen sets the node key.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getBcc() {
        return bcc;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    public String getBudget() {
        return budget;
    }

    /**
     * Stored as free text; the price comparators decide for each value whether it is numeric.
     */
    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProperty_type() {
        return property_type;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public String getAmenities() {
        return amenities;
    }

    public void setAmenities(String amenities) {
        this.amenities = amenities;
    }

    public String getFurnished() {
        return furnished;
    }

    public void setFurnished(String furnished) {
        this.furnished = furnished;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getOffice_space_type() {
        return office_space_type;
    }

    public void setOffice_space_type(String office_space_type) {
        this.office_space_type = office_space_type;
    }

    public String getAdditional_rooms() {
        return additional_rooms;
    }

    public void setAdditional_rooms(String additional_rooms) {
        this.additional_rooms = additional_rooms;
    }

    public String getAge_of_property() {
        return age_of_property;
    }

    public void setAge_of_property(String age_of_property) {
        this.age_of_property = age_of_property;
    }

    public String getPersonal_washroom() {
        return personal_washroom;
    }

    public void setPersonal_washroom(String personal_washroom) {
        this.personal_washroom = personal_washroom;
    }

    public String getPantry() {
        return pantry;
    }

    public void setPantry(String pantry) {
        this.pantry = pantry;
    }

    public String getSold_status() {
        return sold_status;
    }

    public void setSold_status(String sold_status) {
        this.sold_status = sold_status;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getPortal() {
        return portal;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public String getBuilding_type() {
        return building_type;
    }

    public void setBuilding_type(String building_type) {
        this.building_type = building_type;
    }

    public String getBathroom() {
        return bathroom;
    }

    public void setBathroom(String bathroom) {
        this.bathroom = bathroom;
    }

    public String getSecurity_deposit() {
        return security_deposit;
    }

    public void setSecurity_deposit(String security_deposit) {
        this.security_deposit = security_deposit;
    }

    public String getAvailable_from() {
        return available_from;
    }

    public void setAvailable_from(String available_from) {
        this.available_from = available_from;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getSeller_number() {
        return seller_number;
    }

    public void setSeller_number(String seller_number) {
        this.seller_number = seller_number;
    }

    public String getBsp() {
        return bsp;
    }

    public void setBsp(String bsp) {
        this.bsp = bsp;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getView_facing() {
        return view_facing;
    }

    public void setView_facing(String view_facing) {
        this.view_facing = view_facing;
    }

    /**
     * Returns the stored map itself, so changes made through it change this item.
     */
    public HashMap<String, String> getOther_images() {
        return other_images;
    }

    public void setOther_images(HashMap<String, String> other_images) {
        this.other_images = other_images;
    }
}
