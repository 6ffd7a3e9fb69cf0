package compat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every page: an AppCompat activity, so the app's MaterialComponents theme, the back
 * dispatcher and runtime permissions work the same on every API level.
 */
public abstract class ThemeActivity extends AppCompatActivity {
}
