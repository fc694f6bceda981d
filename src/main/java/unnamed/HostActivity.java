package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the SDK's activities.
 */
public class HostActivity extends AppCompatActivity {
}
