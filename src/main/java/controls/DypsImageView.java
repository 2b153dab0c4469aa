package controls;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image à deux états : elle montre l'image "enabled" ou l'image "disabled". Entre SuspendLayout
 * et ResumeLayout les changements ne sont appliqués qu'une fois, à la reprise.
 */
public class DypsImageView extends ImageView {

    private int idResEnabled = 0;
    private int idResDisabled = 0;
    private boolean bIsEnabled = true;
    private boolean bIsSuspended = false;

    public DypsImageView(Context context) {
        super(context);
    }

    public void SuspendLayout() {
        bIsSuspended = true;
    }

    public void ResumeLayout() {
        if (bIsSuspended) {
            bIsSuspended = false;
            updateImage();
        }
    }

    public void setIdResEnabled(int value) {
        if (idResEnabled != value) {
            idResEnabled = value;
            updateImage();
        }
    }

    public void setIdResDisabled(int value) {
        if (idResDisabled != value) {
            idResDisabled = value;
            updateImage();
        }
    }

    public void setbIsEnabled(boolean value) {
        if (bIsEnabled != value) {
            bIsEnabled = value;
            updateImage();
        }
    }

    private void updateImage() {
        if (!bIsSuspended) {
            setImageResource(bIsEnabled ? idResEnabled : idResDisabled);
        }
    }
}
