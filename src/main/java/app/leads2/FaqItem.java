/*
 * Holds one FAQ section: its icon, name and content, plus a list of question and answer pairs.
 * Both setQuestions and the four-argument constructor convert an arbitrary object into that list.
 * They serialize it to JSON with Gson, re-parse it with org.json as an array and copy two string
 * fields from each element.
 */
package app.leads2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.google.gson.Gson;

public final class FaqItem {

    public String content, icon, name;
    /**
     * Each map holds exactly the keys "answer" and "question". The list is replaced as a whole on
     * each conversion, never appended to.
     */
    public List<HashMap<String, String>> questions;
/**
 * The Gson-then-org.json round trip accepts any list of maps or objects whose serialized form has
 * string "answer" and "question" fields.
 */
public void setQuestions(Object answer){
    List<HashMap<String, String>> answers = new ArrayList<>();

    try {

        String myJSON = new Gson().toJson(answer);
        JSONArray jArray1 = new JSONArray(myJSON);
        for (int i = 0; i < jArray1.length(); i++) {
            HashMap<String, String> tokens_ = new HashMap<>();
            // If an element lacks either key, getString throws JSONException and the loop stops
            // there.
            tokens_.put("answer",
                    jArray1.getJSONObject(i).getString("answer"));
            tokens_.put("question",
                    jArray1.getJSONObject(i).getString("question"));
            answers.add(tokens_);

        }
    } catch (JSONException e) {
        // Entries parsed before the failure are kept, because answers is assigned after the catch.
        // A two-element input whose second element lacks "question" leaves one entry. Input that
        // does not serialize to a JSON array leaves an empty list.
        e.printStackTrace();
    }

    questions = answers;
}

    public FaqItem() {
       questions = new ArrayList<>();
    }

    /**
     * Repeats setQuestions' conversion inline. The empty list created first is replaced by the
     * converted one at the end.
     */
    public FaqItem(String icon, String name, String content, Object answer) {
        questions = new ArrayList<>();
        this.icon = icon;
        this.name = name;
        this.content = content;
        List<HashMap<String, String>> answers = new ArrayList<>();

        try {

            String myJSON = new Gson().toJson(answer);
            JSONArray jArray1 = new JSONArray(myJSON);
            for (int i = 0; i < jArray1.length(); i++) {
                HashMap<String, String> tokens_ = new HashMap<>();
                tokens_.put("answer",
                        jArray1.getJSONObject(i).getString("answer"));
                tokens_.put("question",
                        jArray1.getJSONObject(i).getString("question"));
                answers.add(tokens_);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        questions = answers;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public List<HashMap<String, String>> getQuestions() {
        return questions;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }


}
