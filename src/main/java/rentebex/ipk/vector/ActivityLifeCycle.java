/*
 * Declares hooks for activity resume, pause and result events, plus a variadic tickling call
 * taking untyped parameters.
 */
package rentebex.ipk.vector;

import android.content.Intent;

public interface ActivityLifeCycle {

    public void resume();

    public void activityResult(int requestCode, int resultCode, Intent data);

    public void pause();

    public void tickling(Object... params);
}
