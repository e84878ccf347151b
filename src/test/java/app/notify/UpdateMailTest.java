package app.notify;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privavex.channelpartner.ServerRule;
import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateMailTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void updateIsPushedAndMailedToThePartner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        app.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit()
                .putString("group_id", "mailGroup1").putString("cp_id", "mailCp1").commit();
        FirebaseDatabase.getInstance().getReference("groups/mailGroup1/channel_partner/mailCp1")
                .setValue(Map.of("name", "Asha Rao", "email", "asha@mail.example", "token", "mail-token-1"));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity2 screen = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();

        screen.sendEmailUpdate("You have added a lead.<br>Well done");
        List<JsonObject> sent = new ArrayList<>();
        for (int i = 0; i < 100 && sent.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            sent.clear();
            File outbox = new File("target/outbox.jsonl");
            for (String line : outbox.exists() ? Files.readAllLines(outbox.toPath()) : List.<String>of()) {
                if (line.contains("mail-token-1") || line.contains("asha@mail.example")) sent.add(JsonParser.parseString(line).getAsJsonObject());
            }
        }
        sent.sort((a, b) -> a.get("kind").getAsString().compareTo(b.get("kind").getAsString()));
        assertEquals(2, sent.size());
        JsonObject mail = sent.get(0), push = sent.get(1);
        assertEquals("asha@mail.example", mail.get("to").getAsString());
        assertEquals("Asha Rao", mail.getAsJsonObject("params").get("cp_name").getAsString());
        assertEquals("You have added a lead.<br>Well done", mail.getAsJsonObject("params").get("message").getAsString());
        assertEquals("mail-token-1", push.get("to").getAsString());
        assertEquals("You have added a lead.\nWell done", push.getAsJsonObject("notification").get("body").getAsString());
    }
}
