package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the splash screens (StartActivity, DongleStartActivity). */
public class SupportFragment extends AppCompatActivity {
}
