package rentebex.ipk.agent.activity;

import android.app.Application;

/**
 * Base of GameApplication, the application class the manifest names.
 */
public class TransferApplication extends Application {
}
