package com.privavex.channelpartner.ui.StartupScreens.loginpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.media.b_2;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.MainActivity;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import com.google.gson.Gson;

import app.notify.MainActivity2;
import app.notify.WelcomeNotifier;
import app.ui.listeners.ClickDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import v2.FifthOtpWatcher;
import v2.FirstOtpWatcher;
import v2.FourthOtpWatcher;
import v2.SecondOtpWatcher;
import v2.SignInCompleteListener;
import v2.SixthOtpWatcher;
import v2.ThirdOtpWatcher;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseError;

public class LoginOtp extends MainActivity2 {
    public EditText otpField1, otpField2, otpField3, otpField4, otpField5, otpField6; // 6-digit OTP
    public EditText referralField;
    public Button verifyButton;
    public TextView resendButton;
    public ProgressBar progressBar;
    public String mobileNumber, verificationId, enteredOtp, androidId, groupId = "", autoOtp = "Not Came", adminOtp ="aaaaaa"; // mobileNumber is the number the OTP is sent to
    public FirebaseAuth firebaseAuth; // Firebase authentication instance
    public Object sampleGroup = null;
    public DatabaseReference chapterRef; // the user's group node, groups/<group_id>

    public static final int ZERO = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_otp);
        chapterRef = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));

        // Initialize UI elements
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        firebaseAuth = FirebaseAuth.getInstance(); // Initialize Firebase authentication
        findViewById(R.id.imageView).setOnClickListener(new com.amplifyframework.devmenu.a_2(this, 4));
        FirebaseDatabase.getInstance().getReference("version").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.child("admin_otp").exists()) {
                    adminOtp = b_2.g(dataSnapshot, "admin_otp");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        FirebaseDatabase.getInstance().getReference("extras").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.child("sample_group").exists()) {
                    sampleGroup = dataSnapshot.child("sample_group").getValue();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        resendButton = findViewById(R.id.resend_otp);
        referralField = findViewById(R.id.referral);
        verifyButton = findViewById(R.id.verify_otp);
        progressBar = findViewById(R.id.otp_progress);
        verifyButton.setEnabled(false); // Disable the verify button initially
        otpField1 = findViewById(R.id.otp1);
        otpField2 = findViewById(R.id.otp2);
        otpField3 = findViewById(R.id.otp3);
        otpField4 = findViewById(R.id.otp4);
        otpField5 = findViewById(R.id.otp5);
        otpField6 = findViewById(R.id.otp6);
        mobileNumber = "+" + prefs.getString("country_code", "") + prefs.getString("phone", "");
        Log.d("mobile", mobileNumber);    // Mobile number from the saved country code and phone
        sendVerificationCode(mobileNumber); // Send the verification code to the provided mobile number
        Toast.makeText(getApplicationContext(), "OTP Sent Successfully", Toast.LENGTH_SHORT).show();
        enteredOtp = "";

        // Add text watchers to the OTP fields
        otpField1.addTextChangedListener(new FirstOtpWatcher(this));
        otpField2.addTextChangedListener(new SecondOtpWatcher(this));
        otpField3.addTextChangedListener(new ThirdOtpWatcher(this));
        otpField4.addTextChangedListener(new FourthOtpWatcher(this));
        otpField5.addTextChangedListener(new FifthOtpWatcher(this));
        otpField6.addTextChangedListener(new SixthOtpWatcher(this));


        // Handle backspace functionality
        otpField2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (otpField2.getText().toString().isEmpty()) { // Only delete the number if the field is empty
                        otpField1.requestFocus(); // Switch focus to the previous OTP field
                        otpField1.setText(""); // Clear the number in the previous field
                        return true; // Return true to consume the event
                    }
                }
                return false; // Return false to allow normal text deletion
            }
        });

        // Handle backspace functionality
        otpField3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (otpField3.getText().toString().isEmpty()) { // Only delete the number if the field is empty
                        otpField2.requestFocus(); // Switch focus to the previous OTP field
                        otpField2.setText(""); // Clear the number in the previous field
                        return true; // Return true to consume the event
                    }
                }
                return false; // Return false to allow normal text deletion
            }
        });

        // Handle backspace functionality
        otpField4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (otpField4.getText().toString().isEmpty()) { // Only delete the number if the field is empty
                        otpField3.requestFocus(); // Switch focus to the previous OTP field
                        otpField3.setText(""); // Clear the number in the previous field
                        return true; // Return true to consume the event
                    }
                }
                return false; // Return false to allow normal text deletion
            }
        });

        // Handle backspace functionality
        otpField5.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (otpField5.getText().toString().isEmpty()) { // Only delete the number if the field is empty
                        otpField4.requestFocus(); // Switch focus to the previous OTP field
                        otpField4.setText(""); // Clear the number in the previous field
                        return true; // Return true to consume the event
                    }
                }
                return false; // Return false to allow normal text deletion
            }
        });

        // Handle backspace functionality
        otpField6.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (otpField6.getText().toString().isEmpty()) { // Only delete the number if the field is empty
                        otpField5.requestFocus(); // Switch focus to the previous OTP field
                        otpField5.setText(""); // Clear the number in the previous field
                        return true; // Return true to consume the event
                    }
                }
                return false; // Return false to allow normal text deletion
            }
        });

        progressBar.setVisibility(View.GONE);
        verifyButton.setOnClickListener(new ClickDispatcher(this, 3));
        resendButton.setOnClickListener(new com.amplifyframework.devmenu.c(this, 5));
    }

    /**
     * Fetches the JSON array data from the provided URL.
     *
     * @param urlString The URL to fetch the data from.
     * @return The JSON array fetched from the URL, or null if reading or parsing fails.
     */
    public final JSONArray fetchJsonArray(String urlString) {
        // Allow network operations on the calling thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        URL url;
        URLConnection urlConnection = null;
        BufferedReader reader = null;

        try {
            // Create a URL object with the provided URL string
            url = new URL(urlString);

            // Open a connection to the URL
            urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection());

            // Create a BufferedReader to read the input stream
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            // StringBuffer to store the result
            StringBuffer buffer = new StringBuffer();

            String line;

            // Read data from the input stream line by line
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            // Parse the JSON data from the buffer and return the JSON array
            Log.d("buffer", buffer.toString());
            return new JSONArray(buffer.toString());

        } catch (Exception e) {
            // Log the exception
            Log.e("App", "yourDataTask", e);
            return null;
        } finally {
            // Close the BufferedReader
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void saveUserAndNavigate() {
        String cpId = prefs.getString("cp_id", "");
        Log.d("CP ID", cpId);
        String countryCode = prefs.getString("country_code", "");
        String phone = prefs.getString("phone", "");

        if (cpId.equals("") && !phone.equals("")) {
            cpId = countryCode + phone;
            Log.d("TAG", cpId);


            if (phone.length() < 6) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return;
            } else {
                String notificationTitle = "Welcome to our new technology platform!";
                Log.i("TAG notify body", notificationTitle);
                chapterRef.child("channel_partner").child(prefs.getString("cp_id", "cp")).addListenerForSingleValueEvent(new WelcomeNotifier());
            }

            String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            int COUNT = 4;
            Random random = new Random();
            StringBuilder builder = new StringBuilder(COUNT);
            for (int i = ZERO; i < COUNT; i++) {
                char c = CHARS.charAt(random.nextInt(CHARS.length()));
                builder.append(c);
            }
            String refCode = builder.toString();
            groupId = refCode + countryCode + phone;
            Log.d("ref", groupId);
            editor = prefs.edit();
            editor.clear();
            editor.putString("phone", phone);
            editor.putString("signup_status", "1");
            editor.putString("country_code", countryCode);
            editor.putString("country_name", prefs.getString("country_name", ""));
            editor.putString("cp_id", cpId);
            editor.putString("role", "admin");
            editor.putString("group_id", groupId);
            editor.putString("hidden", "0");
            editor.putString("android_id", androidId);
            editor.apply();

            chapterRef = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", groupId));
            Map<String, Object> loginData = new HashMap<>();
            loginData.put("phone", phone);
            loginData.put("signup_status", "1");
            loginData.put("country_code", countryCode);
            loginData.put("country_name", prefs.getString("country_name", ""));
            loginData.put("cp_id", cpId);
            loginData.put("role", "admin");
            loginData.put("group_id", groupId);
            loginData.put("hidden", "0");
            loginData.put("referral", referralField.getText().toString());
            loginData.put("first_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            FirebaseDatabase.getInstance().getReference("login").child(cpId).setValue(loginData);
            chapterRef.setValue(sampleGroup);
            chapterRef.child("channel_partner").child(cpId).setValue(loginData);
            // The two imports run on a worker thread; the main screen opens on the main thread
            // once they are done.
            new Thread(() -> {
            if (countryCode != null) {
                JSONArray jsonArray;
                try {
                    String url = "https://leads.example/cron_api/lead_cron.php?mobile=" + countryCode + phone + "&key=YOUR_API_KEY";
                    jsonArray = fetchJsonArray(url);
                    ArrayList<Map<String, Object>> array = new ArrayList<>();
                    for (int i = ZERO; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        jsonObject.put("id", i + "");
                        Map<String, Object> map = new Gson().fromJson(jsonObject + "", new LeadTypeToken().getType());
                        assert map != null;
                        array.add(map);
                    }
                    Log.d("array", array + "");
                    if (array.size() > 0) {
                        chapterRef.child("lead").setValue(array);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (countryCode != null) {
                JSONArray jsonArray;
                try {
                    String url = "https://leads.example/cron_api/inventory_cron.php?mobile=" + countryCode + phone + "&key=YOUR_API_KEY";
                    jsonArray = fetchJsonArray(url);
                    ArrayList<Map<String, Object>> array = new ArrayList<>();
                    for (int i = ZERO; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        jsonObject.put("id", i + "");
                        Map<String, Object> map = new Gson().fromJson(jsonObject + "", new InventoryTypeToken().getType());
                        assert map != null;
                        array.add(map);
                    }
                    Log.d("array", array + "");
                    if (array.size() > 0) {
                        chapterRef.child("inventory").setValue(array);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            runOnUiThread(() -> {
            String pushKey = FirebaseDatabase.getInstance().getReference("groups").child("privavex").child("lead").push().getKey();
            Map<String, Object> data = new HashMap<>();
            data.put("lead_name", phone + " - app");
            data.put("mobile", countryCode + phone);
            data.put("email", "");
            data.put("property_config", "");
            data.put("intrested_project", "");
            data.put("budget", "");
            data.put("city", "");
            data.put("duration", "");
            data.put("property_type", "");
            data.put("source_of_enquiry", "");
            data.put("prefered_location", "");
            data.put("status", "1");
            data.put("status_name", "Lead Added");
            data.put("tags", "App Lead");
            data.put("health", "0");
            data.put("cp_id", "910000000000");
            data.put("first_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("prefered_type", "new");
            data.put("followup_date", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("id", pushKey);
            progressBar.setVisibility(View.GONE);
            DatabaseReference myRef;
            myRef = chapterRef.child("channel_partner");
            b_2.k(prefs, "cp_id", "cp", myRef, "android_id").setValue(androidId);
            // Go to the main screen
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("page", "0");
            startActivity(intent);
            finish();
            finish();
            });
            }).start();
        } else {
            DatabaseReference myRef;
            myRef = chapterRef.child("channel_partner");
            b_2.k(prefs, "cp_id", "cp", myRef, "android_id").setValue(androidId);
            // Go to the main screen
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("page", "0");
            startActivity(intent);
            finish();
            finish();
            progressBar.setVisibility(View.GONE);
        }

        registerFcmToken();
        Toast.makeText(getApplicationContext(), "OTP Verified Successfully - " + enteredOtp, Toast.LENGTH_SHORT).show();
    }

    /**
     * --------------MOBILE NUMBER VERIFICATION BACKEND-----------------------
     */
    public final void sendVerificationCode(String mobile) {
        try {
            PhoneAuthOptions options =
                    PhoneAuthOptions.newBuilder(firebaseAuth)
                            .setPhoneNumber(mobile)       // Phone number to verify
                            .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                            .setActivity(this)                 // Activity (for callback binding)
                            .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                                @Override
                                public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                                    verificationId = s; // Save the verification ID
                                    Log.d("myotp VId", verificationId);
                                }

                                @Override
                                public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                                    String code = phoneAuthCredential.getSmsCode();
                                    if (code != null) {
                                        autoOtp = code;
                                        // Create the credential with the verification ID and code
                                        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);

                                        // Sign in the user with the credential
                                        firebaseAuth.signInWithCredential(credential)
                                                .addOnCompleteListener(new SignInCompleteListener(LoginOtp.this, credential));

                                        Log.d("Verification Id", verificationId);
                                        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference().child("channel_partner");
                                        b_2.k(prefs, "cp_id", "", myRef, "verification").setValue("Verified");
                                    } else {
                                        // Instant verification gives a credential without an SMS
                                        // code; it signs in as it is.
                                        firebaseAuth.signInWithCredential(phoneAuthCredential)
                                                .addOnCompleteListener(new SignInCompleteListener(LoginOtp.this, phoneAuthCredential));
                                    }
                                }

                                @Override
                                public void onVerificationFailed(FirebaseException e) {
                                    Toast.makeText(LoginOtp.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                    Log.d("myotp Error", String.valueOf(e));
                                }
                            })        // OnVerificationStateChangedCallbacks
                            .build();
            // Send the OTP to the provided phone number
            PhoneAuthProvider.verifyPhoneNumber(options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
