// Stand-in for the ProgressPieView library (com.filippudak.ProgressPieView), which no registry here serves:
// a plain view that keeps its progress and its maximum and draws nothing.
package com.filippudak.ProgressPieView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProgressPieView extends View {
    private int progress;
    private int max = 100;

    public ProgressPieView(Context context) { super(context); }

    public ProgressPieView(Context context, AttributeSet attrs) { super(context, attrs); }

    public int getProgress() { return progress; }

    public void setProgress(int progress) { this.progress = Math.max(0, Math.min(progress, max)); invalidate(); }

    public int getMax() { return max; }

    public void setMax(int max) { this.max = max; }
}
