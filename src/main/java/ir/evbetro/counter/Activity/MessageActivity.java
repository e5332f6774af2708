/*
 * Hosts the messaging screen: a ViewPager with two tabs, one for received messages and one for
 * sent messages, plus a button that opens the compose screen.
 */
package ir.evbetro.counter.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import ir.evbetro.counter.CustomControls.UTab;
import ir.evbetro.counter.Fragments.InboxFragment;
import ir.evbetro.counter.Fragments.SentFragment;
import ir.evbetro.counter.R;

public class MessageActivity extends AppCompatActivity {

    Context mycontext;
    Button btnNewMessage;
    private UTab tab;
    ViewPager messageViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        btnNewMessage = (Button) findViewById(R.id.btn_msgact_newmeesage);
        // Starts the compose screen without finishing this one. The compose screen opens a new
        // instance of this activity after a successful send.
        btnNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MessageActivity.this, NewMessageActivity.class);
                startActivity(intent);
            }
        });

        messageViewPager = (ViewPager) findViewById(R.id.message_viewpager);

        // UTab is given the pager and tab-strip ids, then each add registers a fragment class with
        // its title and icon; the inbox is registered first.
        tab = new UTab(this, R.id.message_viewpager, R.id.message_tab);
        tab.add(InboxFragment.class, " پیام های دریافتی", R.drawable.ic_chat);
        tab.add(SentFragment.class, "پیامهای ارسالی", R.drawable.ic_sms);


    }

}
