/*
 * Help screen whose buttons each open a web link with a VIEW intent: a chat group invite and store
 * listings for two theming apps. onCreate only sets the layout.
 */
package h7.hamzio7.mi10pro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class help extends AppCompatActivity {
    /**
     * Opens the group invite link.
     */
    public void Group(View v) {
        Uri uriUrl = Uri.parse("http://t.me/joinchat/EXAMPLE_GROUP_INVITE");
        startActivity(new Intent("android.intent.action.VIEW", uriUrl));
    }

    public void andromeda(View v) {
        Uri uriUrl = Uri.parse("http://play.google.com/store/apps/details?id=projekt.andromeda");
        startActivity(new Intent("android.intent.action.VIEW", uriUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }

    /**
     * Same VIEW-intent pattern as andromeda, for the other store listing.
     */
    public void substratum(View v) {
        Uri uriUrl = Uri.parse("http://play.google.com/store/apps/details?id=projekt.substratum");
        startActivity(new Intent("android.intent.action.VIEW", uriUrl));
    }
}
