package app.bridge;

import com.cetupand.MainActivity;

/**
 * Runnable posted to the UI thread. Kind 7 ends the splash screen of the MainActivity.
 */
public final class PageLoadedRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public PageLoadedRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                ((MainActivity) this.owner).pageLoaded = true;
                break;
        }
    }
}
