/*
 * Builds a deferred Observable for each request. On subscription it checks each permission against
 * the host activity; if any is missing, it finds or adds a headless RequestFragment under one tag
 * and lets that fragment ask the system. The fragment's PublishSubject carries the answer from
 * onRequestPermissionsResult back to the subscriber. The constructor decides where the fragment
 * lives: in the activity's fragment manager or in the fragment's child manager.
 */
package permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks the user for runtime permissions and answers with one Boolean: true when every one asked
 * for is granted. Permissions already held answer at once; the others go through the system
 * dialog, from a small invisible fragment on the screen.
 */
public class PermissionRequester {

    private static final String TAG = "PermissionRequester";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;
    private final Fragment fragment;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PermissionRequester(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Boolean> request(String... permissions) {
        // Because the call is deferred, the check and the system dialog run on each subscription,
        // not when request is called, and nothing happens until something subscribes.
        return Observable.defer(() -> {
            FragmentActivity host = activity != null ? activity : fragment.requireActivity();
            boolean granted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // An empty permission list also lands here and answers true.
            if (granted) {
                return Observable.just(true);
            }
            FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
            RequestFragment request = (RequestFragment) manager.findFragmentByTag(TAG);
            if (request == null) {
                request = new RequestFragment();
                // commitNow attaches the fragment at once, so requestPermissions in ask runs on a
                // fragment that is already added; a fragment already under the tag is reused.
                manager.beginTransaction().add(request, TAG).commitNow();
            }
            return request.ask(permissions);
        });
    }

    /**
     * Holds the pending request until the system dialog answers.
     */
    public static class RequestFragment extends Fragment {
        private final PublishSubject<Boolean> result = PublishSubject.create();

        Observable<Boolean> ask(String[] permissions) {
            requestPermissions(permissions, REQUEST_CODE);
            // take(1) completes the stream after the first answer, so each subscriber gets at most
            // one Boolean.
            return result.take(1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Starts false when grantResults is empty, as happens when the request is interrupted;
            // otherwise any single denial turns it false.
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
        }
    }
}
