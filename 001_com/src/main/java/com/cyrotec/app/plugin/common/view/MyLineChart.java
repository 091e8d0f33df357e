/*
 * Extends the charting library's line chart so that highlights are drawn with a custom set of
 * markers. drawMarkers draws only when markers are visible and all three marker objects are set.
 * For each highlight whose entry has been revealed by the X animation and lies inside the chart
 * area, it refreshes the round and details markers and draws the round marker on the point, with
 * the details marker above it. The position marker is read only for its height, which sets the
 * vertical offset. destroyJobs returns pending move jobs to the library's pool.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.jobs.MoveViewJob;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.marker.DetailsMarkerView;
import com.cyrotec.app.plugin.common.view.marker.PositionMarker;
import com.cyrotec.app.plugin.common.view.marker.RoundMarker;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class MyLineChart extends LineChart {

	@Nullable
	private DetailsMarkerView detailsMarker;
	@Nullable
	private RoundMarker roundMarker;
	@Nullable
	private PositionMarker positionMarker;

	/**
	 * When false, drawMarkers returns before any checks, so no highlight markers are drawn.
	 */
	private boolean markerVisible = true;

	public MyLineChart(Context context) {
		super(context);
	}

	public MyLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDetailsMarkerView(DetailsMarkerView detailsMarker) {
		this.detailsMarker = detailsMarker;
	}

	public void setRoundMarker(RoundMarker roundMarker) {
		this.roundMarker = roundMarker;
	}

	public void setPositionMarker(PositionMarker positionMarker) {
		this.positionMarker = positionMarker;
	}


	@Override
	protected void drawMarkers(Canvas canvas) {
		// This also skips the library's default marker drawing, because this method overrides it.
		if(!markerVisible){return;}
		DetailsMarkerView detailsMarker = this.detailsMarker;
		RoundMarker roundMarker = this.roundMarker;
		View positionMarker = this.positionMarker;

		if (detailsMarker != null && roundMarker != null && positionMarker != null
				&& isDrawMarkersEnabled() && valuesToHighlight()) {

			for (int i = 0; i < mIndicesToHighlight.length; i++) {
				Highlight highlight = mIndicesToHighlight[i];

				IDataSet set = ((LineData) mData)
						.getDataSetByIndex(highlight.getDataSetIndex());

				Entry entry = mData.getEntryForHighlight(mIndicesToHighlight[i]);
				// An index past count × phaseX has not been revealed by the X animation yet. For
				// example, with 10 entries at phase 0.5, indices above 5 are skipped.
				int index = set.getEntryIndex(entry);

				if (entry == null
						|| index > set.getEntryCount() * mAnimator.getPhaseX()) {
					continue;
				}

				float[] pos = getMarkerPosition(highlight);
				LineDataSet lineDataSet = (LineDataSet) getLineData()
						.getDataSetByIndex(highlight.getDataSetIndex());
				// Points outside the content area are skipped, so markers never draw over the axes
				// or outside the chart.
				if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
					continue;
				}
				// The circle radius lowers the round marker so its bottom sits radius pixels below
				// the point. For example, with point y 200, radius 4 and height 30, it spans from
				// 174 to 204.
				float radius = lineDataSet.getCircleRadius();
				detailsMarker.refreshContent(entry, highlight);
				// Both markers are refreshed with the same entry before drawing. The details
				// marker is then raised by the position marker's height plus half the round
				// marker's height.
				roundMarker.refreshContent(entry, highlight);

				// draw the round
				roundMarker.draw(canvas, pos[0]-roundMarker.getWidth()/2, pos[1]+radius-roundMarker.getHeight());
				// draw the details
				detailsMarker.draw(canvas, pos[0],  pos[1]-positionMarker.getHeight()-roundMarker.getHeight()/2);
			}
		}
	}

	/**
	 * 是否三个marker都没有设置.<br>
	 * 全部设置了才能显示marker
	 */
	public boolean isMarkerAllNull() {
		// Returns true only when none of the three is set; drawing needs all three, so a false
		// result does not mean markers will show.
		return detailsMarker == null && roundMarker == null && positionMarker == null;
	}

	@Nullable
	public DetailsMarkerView getmDetailsReference() {
		return detailsMarker;
	}

	@Nullable
	public RoundMarker getmRoundMarkerReference() {
		return roundMarker;
	}

	@Nullable
	public PositionMarker getmPositionMarkerReference() {
		return positionMarker;
	}

	public void destroyJobs() {
		try {
			// This is the chart's inherited list of jobs that were posted before layout.
			ArrayList<Runnable> jobs = mJobs;
			if (jobs != null && !ListUtil.isEmpty(jobs)) {
				for (Runnable runnable : mJobs) {
					if (runnable instanceof MoveViewJob) {
						// Only MoveViewJob entries are recycled into the library pool; any other
						// job type is left alone.
						MoveViewJob.recycleInstance((MoveViewJob) runnable);
					}
				}
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/view/MyLineChart");
			e.printStackTrace();
		}
	}

	/**
	 * 设置是否显示补上去的marker，默认显示
	 */
	public void setShowMarker(boolean showMarker) {
		// Only the markers drawn by this class are affected; the highlights themselves are
		// unchanged.
		markerVisible = showMarker;
	}

	/**
	 * @return 是否显示marker
	 */
	public boolean isShowMarker() {
		return markerVisible;
	}
}
