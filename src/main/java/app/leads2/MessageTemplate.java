/*
 * A template record read and written through Firebase's class mapping; the public no-argument
 * constructor lets DataSnapshot.getValue build it, and the getters and setters carry its four
 * fields.
 */
package app.leads2;

/**
 * A message template stored under customization/messages. type tells SMS from WhatsApp
 * templates; format is the text with #tokens that are filled in before sending.
 */
public class MessageTemplate {
    /**
     * All four fields are null when a stored key is missing, since the no-argument constructor
     * sets no defaults; TemplateFragment fills a missing id from the node key.
     */
    public String id, name, type, format;

    public MessageTemplate() {
    }

    public MessageTemplate(String id, String name, String type, String format) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.format = format;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getFormat() {
        return format;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
