package com.daltetro.quizzes;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startShowsTheQuizListAndTheAnnouncementCard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.quiz_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        assertEquals(24, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("\uD83D\uDD0D \uD83D\uDC20", ((TextView) first.findViewById(R.id.quiz_question)).getText().toString());
        assertEquals("Guess the movie", activity.getSupportActionBar().getTitle());
    }
}
