/*
 * Help screen that loads FAQ groups and the partner's support tickets from Firebase Realtime
 * Database and redraws them whenever the data changes. The FAQ listener refills three shared
 * collections, sliderItems for the carousel, faqAnswers mapping each question to its answer, and
 * faqQuestions for search suggestions, then notifies both adapters. The search box shows a single
 * answer card when its text exactly matches a known question, and otherwise the list for the group
 * at currentSlide. onSlideSelected moves currentSlide, recolours the dots, fades in the group's
 * title and content and lists its questions through showFaqs. The ticket listener rebuilds
 * ticketLayout with the tickets whose cp_id matches the stored one, and onDestroy detaches both
 * listeners.
 */
package com.privavex.channelpartner.ui.help_support;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.amplifyframework.devmenu.b_2;
import com.amplifyframework.devmenu.c;
import com.privavex.channelpartner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import actions.DelayedAction;
import app.notify.MainActivity2;
import app.leads2.FaqItem;
import app.ui.listeners.CarouselAdapter;
import app.ui.listeners.ActionClickListener2;
import app.ui.listeners.ClickDispatcher2;
import app.ui.listeners.MultiActionClickListener2;
import slider.SlidePageTransformer;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Support extends MainActivity2 {

    public ViewPager2 projectSlider;
    public TextView titleView,contentView;
    public LinearLayout answersLayout,faqLayout,ticketLayout;
    public AutoCompleteTextView searchFaq;
    public ImageView clearSearchButton;
    public ArrayAdapter<String> searchAdapter;
    /**
     * One FaqItem per child of extras/faq in database order; the carousel adapter holds this same
     * list, so it is refilled in place rather than replaced.
     */
    public ArrayList<FaqItem> sliderItems= new ArrayList<>();
    /**
     * Dot views indexed by slide position, tinted by onSlideSelected.
     */
    public ArrayList<RelativeLayout> dotLayouts=new ArrayList<>();
    /**
     * Index into sliderItems of the group whose questions are listed; starts at DEFAULT_INDEX,
     * which is 0.
     */
    public int currentSlide=DEFAULT_INDEX;
    /**
     * Question text to answer across all groups; a question found in two groups keeps the answer
     * read last.
     */
    public HashMap<String,String> faqAnswers = new HashMap<>();
    /**
     * Backing list of searchAdapter, filled from faqAnswers' keys, so each question appears once.
     */
    public ArrayList faqQuestions = new ArrayList();
    public final static int DEFAULT_INDEX=0;
    /**
     * Kept so onDestroy can detach the same listener instances it attached.
     */
    private ValueEventListener faqListener;
    private ValueEventListener ticketListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        projectSlider =findViewById(R.id.viewPagerProjectSlider);
        titleView=(TextView) findViewById(R.id.support_title);
        contentView=(TextView) findViewById(R.id.support_content);

        answersLayout=(LinearLayout) this.findViewById(R.id.answers_layout);
        faqLayout=(LinearLayout) this.findViewById(R.id.faq_layout);
        clearSearchButton=(ImageView) this.findViewById(R.id.clear_search);
        ticketLayout =(LinearLayout)this.findViewById(R.id.ticket_layout);
        searchFaq=(AutoCompleteTextView) this.findViewById(R.id.search_faq);
        // The adapter wraps faqQuestions itself, so refilling that list and calling
        // notifyDataSetChanged updates the suggestions.
        searchAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, faqQuestions);
        searchFaq.setAdapter(searchAdapter);
        searchFaq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an exact, non-empty match of a known question shows a single card; typing
                // part of a question falls to the else branch and shows the group list.
                if (faqAnswers.containsKey(searchFaq.getText().toString()) && !searchFaq.getText().toString().equals("")){
                    faqLayout.setVisibility(View.GONE);
                    // Clearing the list first leaves the matched card as the only item.
                    answersLayout.removeAllViews();
                    View itemLayout = getLayoutInflater().inflate(R.layout.support_item_format, null);
                    MaterialButton raiseTicket = (MaterialButton) itemLayout.findViewById(R.id.raise_ticket);
                    TextView questionView = (TextView) itemLayout.findViewById(R.id.support_question);
                    TextView answerView = (TextView) itemLayout.findViewById(R.id.support_answer);
                    ImageView showIcon = (ImageView) itemLayout.findViewById(R.id.show_answer);
                    ImageView hideIcon = (ImageView) itemLayout.findViewById(R.id.hide_answer);
                    LinearLayout answerItem = (LinearLayout) itemLayout.findViewById(R.id.support_layout);
                    LinearLayout answerContainer = (LinearLayout) itemLayout.findViewById(R.id.support_answer_layout);
                    questionView.setText(searchFaq.getText().toString());
                    answerView.setText(faqAnswers.get(searchFaq.getText().toString()));
                    // Answers start collapsed.
                    answerContainer.setVisibility(View.GONE);
                    answerItem.setOnClickListener(new ActionClickListener2(this, answerContainer, questionView, showIcon, hideIcon, 1));
                    answersLayout.addView(itemLayout);
                    raiseTicket.setOnClickListener(new b_2(Support.this, questionView, 9));
                    // The clear button is visible only while a matched card is shown.
                    clearSearchButton.setVisibility(View.VISIBLE);
                    clearSearchButton.setOnClickListener(new c(Support.this, 6));
                } else {
                    faqLayout.setVisibility(View.VISIBLE);
                    // Any other text returns to the current group's list, once that group exists
                    // in sliderItems.
                    if (currentSlide < sliderItems.size()) {
                        showFaqs(sliderItems.get(currentSlide).getQuestions());
                    }
                    clearSearchButton.setVisibility(View.GONE);
                }
            }
        });
        // Receives the shared sliderItems list, which the FAQ listener refills before notifying
        // this adapter.
        CarouselAdapter carouselAdapter = new CarouselAdapter(this, sliderItems,this);

// Set the adapter to the ViewPager2
        projectSlider.setAdapter(carouselAdapter);
        // Turning off clipping and keeping 3 pages offscreen lets neighbouring cards stay built
        // and visible beside the current one.
        projectSlider.setClipToPadding(false);
        projectSlider.setClipChildren(false);
        projectSlider.setOffscreenPageLimit(3);
        // ViewPager2's first child is its inner RecyclerView; turning off overscroll there removes
        // the edge glow.
        View child =projectSlider.getChildAt(0);
        child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Set up the ViewPager2 and TabLayout
        TabLayout tabLayout = (TabLayout) findViewById(R.id.dot_tab);
        // The mediator makes one tab per adapter page and keeps the selected tab in step with the
        // pager.
        new TabLayoutMediator(tabLayout, projectSlider, (tab, position) -> {
            // tabs stay without titles or icons
        }).attach();
        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // A 30-pixel gap between pages is combined with the slide transformer.
        compositePageTransformer.addTransformer(new MarginPageTransformer(30));
        compositePageTransformer.addTransformer(new SlidePageTransformer(this));
        projectSlider.setPageTransformer(compositePageTransformer);
        // Fires with the whole extras/faq subtree when attached and after every change; all three
        // shared collections are cleared first, so each update replaces the data instead of
        // appending to it.
        faqListener = FirebaseDatabase.getInstance().getReference("extras").child("faq").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                sliderItems.clear();
                faqAnswers.clear();
                faqQuestions.clear();

                for (DataSnapshot item : snapshot.getChildren()) {
                    FaqItem faqItem = item.getValue(FaqItem.class);
                    sliderItems.add(faqItem);
                    // Only entries holding both a "question" and an "answer" key enter the search
                    // map.
                    for (HashMap<String,String> qa : faqItem.getQuestions()){
                        if (qa.containsKey("question") && qa.containsKey("answer")){
                            faqAnswers.put(qa.get("question"),qa.get("answer"));
                        }
                    }
                }
                // For example, two groups with 3 and 2 complete questions, one of them shared,
                // give 4 suggestions.
                faqQuestions.addAll(faqAnswers.keySet());
                carouselAdapter.notifyDataSetChanged();
                searchAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new DelayedAction(Support.this, 3), 1000);
            }
            // A cancelled read leaves the last loaded FAQs on screen.
            @Override
            public void onCancelled(DatabaseError error) {
            }

        });
        // Listens on the whole support node, so a change to any ticket rebuilds this partner's
        // list.
        ticketListener = FirebaseDatabase.getInstance().getReference("support").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Tickets are grouped one level deep under "support" and filtered by the stored
                // cp_id. ticketLayout is cleared first, so each database update lists them once.
                ticketLayout.removeAllViews();
                for (DataSnapshot group : snapshot.getChildren()) {
                    for (DataSnapshot j : group.getChildren()){
                        // Tickets without a cp_id child are skipped before their value is compared
                        // with the stored one.
                        if (j.child("cp_id").exists() && android.support.v4.media.b_2.g(j, "cp_id").equals(prefs.getString("cp_id",""))){
                            // Inflated against ticketLayout without attaching, so its layout
                            // params apply when addView adds it.
                            View ticketItem = getLayoutInflater().inflate(R.layout.ticket_item, ticketLayout, false);
                            TextView question = ticketItem.findViewById(R.id.question);
                            TextView reason = ticketItem.findViewById(R.id.reason);
                            TextView date = ticketItem.findViewById(R.id.date);
                            TextView token = ticketItem.findViewById(R.id.token);
                            // String.valueOf shows the text "null" for a missing child; the token
                            // field shows the ticket's count child.
                            question.setText(String.valueOf(j.child("question").getValue()));
                            reason.setText(String.valueOf(j.child("reason").getValue()));
                            date.setText(String.valueOf(j.child("date").getValue()));
                            token.setText(String.valueOf(j.child("count").getValue()));
                            ticketLayout.addView(ticketItem);
                        }
                    }
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
            }

        });
    }

    @Override
    public void onDestroy() {
        // Both listeners are detached before the activity finishes, so later database updates stop
        // rebuilding its views.
        if (faqListener != null) {
            FirebaseDatabase.getInstance().getReference("extras").child("faq").removeEventListener(faqListener);
        }
        if (ticketListener != null) {
            FirebaseDatabase.getInstance().getReference("support").removeEventListener(ticketListener);
        }
        super.onDestroy();
    }

    /**
     * Does nothing when position equals currentSlide; since that starts at 0, a first selection of
     * page 0 leaves the title, content and list unchanged.
     */
    public void onSlideSelected(int position){
        if(currentSlide != position){
            currentSlide =position;

            if(dotLayouts.size()>position){
                // The selected dot turns gold and its neighbours dark gray; for example, moving to
                // page 2 tints dot 2 gold and dots 1 and 3 gray.
                dotLayouts.get(position).setBackgroundTintList(getResources().getColorStateList(R.color.app_gold));
            }
            if(projectSlider.getCurrentItem() !=0){
                dotLayouts.get(position -1).setBackgroundTintList(getResources().getColorStateList(R.color.dark_gray));
            }
            if (position +1 <dotLayouts.size()) {
                dotLayouts.get(position + 1).setBackgroundTintList(getResources().getColorStateList(R.color.dark_gray));
            }

            // Title and content are made transparent before their text changes, then fade in over
            // 400 and 500 ms.
            titleView.setAlpha(0);
            contentView.setAlpha(0);
            titleView.setText(sliderItems.get(position).getName());
            contentView.setText(sliderItems.get(position).getContent());
            titleView.animate().alpha(1).setDuration(400);
            contentView.animate().alpha(1).setDuration(500);
            Log.d("TAG slider_array", String.valueOf(sliderItems));
            showFaqs(sliderItems.get(position).getQuestions());
        }
    }

    /**
     * Rebuilds answersLayout from one group's question maps, one collapsed card each; maps missing
     * either key are skipped, and an empty list leaves the layout empty.
     */
    public void showFaqs(List<HashMap<String,String>> questions) {
        answersLayout.removeAllViews();
        for (HashMap<String,String> qa : questions){
            if (qa.containsKey("question") && qa.containsKey("answer")){
                View itemLayout=getLayoutInflater().inflate(R.layout.support_item_format,null);
                MaterialButton raiseTicket=(MaterialButton) itemLayout.findViewById(R.id.raise_ticket);
                TextView questionView=(TextView) itemLayout.findViewById(R.id.support_question);
                TextView answerView=(TextView) itemLayout.findViewById(R.id.support_answer);
                ImageView showIcon=(ImageView) itemLayout.findViewById(R.id.show_answer);
                ImageView hideIcon=(ImageView) itemLayout.findViewById(R.id.hide_answer);
                LinearLayout answerItem=(LinearLayout) itemLayout.findViewById(R.id.support_layout);
                LinearLayout answerContainer=(LinearLayout) itemLayout.findViewById(R.id.support_answer_layout);
                questionView.setText(qa.get("question"));
                answerView.setText(qa.get("answer"));
                answerContainer.setVisibility(View.GONE);
                answerItem.setOnClickListener(new MultiActionClickListener2(this,answerContainer, questionView,showIcon,hideIcon,1));
                raiseTicket.setOnClickListener(new ClickDispatcher2(this, questionView,5));
                answersLayout.addView(itemLayout);
            }
        }
    }
}
