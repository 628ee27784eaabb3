// Stand-in for the support library's AppCompatActivity (appcompat-v7), which no registry reached
// here serves. Every member the activities call is android.app.Activity's own.
package android.support.v7.app;

import android.app.Activity;

/**
 * Empty here; appcompat adds a delegate.
 */
public class AppCompatActivity extends Activity {
}
