// Stand-in for play-services-oss-licenses' OssLicensesMenuActivity (not served): a plain screen
// listing the open-source libraries this build uses, under the title set before it starts.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {

    static final String[] LIBRARIES = {
            "AndroidX (Activity, AppCompat, ConstraintLayout, Core, Fragment, Lifecycle, Preference, "
                    + "RecyclerView, Room, Startup, ViewPager2, WorkManager and others) - Apache License 2.0",
            "Material Components for Android - Apache License 2.0",
            "Kotlin standard library, kotlinx.coroutines - Apache License 2.0",
            "ExoPlayer - Apache License 2.0",
            "Glide - BSD, part MIT and Apache License 2.0",
            "Timber - Apache License 2.0",
            "Apollo Android - MIT License",
            "OkHttp, Okio - Apache License 2.0",
            "AppAuth for Android - Apache License 2.0",
            "JWTDecode.Android - MIT License",
            "Lottie for Android - Apache License 2.0",
            "Visual Studio App Center SDK for Android - MIT License",
            "Gson - Apache License 2.0",
            "RxJava, RxAndroid - Apache License 2.0",
            "Butter Knife - Apache License 2.0",
            "DiskLruCache - Apache License 2.0",
            "Guava - Apache License 2.0",
            "VerticalSeekBar - Apache License 2.0",
            "LiveEvent - Apache License 2.0",
    };

    private static String sActivityTitle;

    public static void setActivityTitle(String title) {
        sActivityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sActivityTitle != null) {
            setTitle(sActivityTitle);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LIBRARIES));
        setContentView(list);
    }
}
