/*
 * Callback that reports which Action was triggered and from which view.
 */
package belrenor.ux.form.cloudFileSystem.component;

import android.view.View;

public interface ActionListener {
    void onClick(Action action, View view);
}
