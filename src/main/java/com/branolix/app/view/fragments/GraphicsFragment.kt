/*
 * Shows a user's logged stats as four line charts: follower total, likes, followers gained and
 * followers lost, each plotted against the log date. onCreateView inflates the layout, runs
 * DensityUtils.setupChart on every chart, and only then starts observing the stats list, so chart
 * setup is done before any data arrives. Each emission goes to StatsObserver, which rebuilds all
 * four datasets from scratch and swaps them into the charts. One DateAxisFormatter is shared by
 * all four x axes.
 */
package com.branolix.app.view.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.DensityUtils
import com.pritador.instalib.database.models.UserStatsModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class GraphicsFragment : BaseFragment() {
   private var viewCache: HashMap<*, *>? = null
   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

      val view = inflater.inflate(R.layout.fragment_graphics, container, false)
      // One variable is reused for all four charts, and each id here must match one of the four
      // ids that StatsObserver later fills with data.
      var chart = view.findViewById<LineChart>(ViewIds.chart)
      DensityUtils.setupChart(chart)
      chart = view.findViewById(ViewIds.chart_like)
      DensityUtils.setupChart(chart)
      chart = view.findViewById(ViewIds.chart_lost_followers)
      DensityUtils.setupChart(chart)
      chart = view.findViewById(ViewIds.chart_new_followers)
      DensityUtils.setupChart(chart)
      // The observer is bound to this fragment's view, and it keeps its own reference to the
      // inflated view.
      viewModel.getUserStats().observe(viewLifecycleOwner, StatsObserver(view, DateAxisFormatter()))
      return view
   }

   override fun clearViewCache() {
      viewCache?.clear()
   }

   override fun onMainTasksIdle() {}

   override fun onDestroyView() {
      super.onDestroyView()
      clearViewCache()
   }

   // Shows x-axis values (epoch millis) as day and month
   class DateAxisFormatter() : ValueFormatter() {
      /**
       * The pattern uses the default locale, so the month name is localised; in English, 5 March
       * becomes "05.Mar".
       */
      private val dateFormat = SimpleDateFormat("dd.MMM")
      override fun getFormattedValue(value: Float): String {
         // Epoch millis between 2^40 and 2^41 lose precision in a float, which keeps steps of 2^17
         // = 131072 ms (about two minutes). That is far finer than a day, so the rounding rarely
         // moves the label.
         val date = Date(value.toLong())
         return dateFormat.format(date)
      }
   }

   /**
    * Keeps the inflated view and looks each chart up by id on every change, so it must only
    * receive updates while that view is alive.
    */
   class StatsObserver(val view: View, val dateFormatter: DateAxisFormatter) : Observer<List<UserStatsModel>> {
      override fun onChanged(t: List<UserStatsModel>?) {
         updateCharts(t)
      }

      /**
       * A null list leaves all four entry lists empty, so each chart gets a LineData with one
       * empty dataset instead of keeping its old points.
       */
      private fun updateCharts(result: List<UserStatsModel>?) {
         val followersEntryList = ArrayList<Entry>()
         val likesEntryList = ArrayList<Entry>()
         val lostFollowersEntryList = ArrayList<Entry>()
         val newFollowersEntryList = ArrayList<Entry>()
         val labelList = ArrayList<Date>()
         // Each stats row adds one point to every list, all with the same x value: logDate in
         // epoch millis. Points keep the list's order. A null totalLikes or followers is plotted
         // as 0 instead of being skipped.
         result?.forEach {
            val calendar = Calendar.getInstance()
            calendar.time = it.logDate
            labelList.add(it.logDate)
            lostFollowersEntryList.add(Entry(it.logDate.time.toFloat(), it.lostFollowers.toFloat()))
            newFollowersEntryList.add(Entry(it.logDate.time.toFloat(), it.gainedFollowers.toFloat()))
            likesEntryList.add(Entry(it.logDate.time.toFloat(), it.totalLikes?.toFloat() ?: 0f))
            followersEntryList.add(Entry(it.logDate.time.toFloat(), it.followers?.toFloat() ?: 0f))
         }

         // All four datasets share this style: a light gray line (211, 211, 211), a dot on each
         // point and no value labels. The empty label string gives the legend entry no text.
         val lineDataSetFollowers = LineDataSet(followersEntryList, "").apply {
            lineWidth = 2.5f
            circleRadius = 4.5f
            color = Color.rgb(211, 211, 211)
            setDrawValues(false)
            setDrawCircles(true)
         }
         val dataSetsFollowers = ArrayList<ILineDataSet>()
         dataSetsFollowers.add(lineDataSetFollowers)
         var chart = view.findViewById<LineChart>(ViewIds.chart)
         // The formatter is set before the data, so the x values are drawn as day labels rather
         // than raw millis.
         chart.xAxis.valueFormatter = dateFormatter
         chart.data = LineData(dataSetsFollowers)

         val lineDataSetLikes = LineDataSet(likesEntryList, "").apply {
            lineWidth = 2.5f
            circleRadius = 4.5f
            color = Color.rgb(211, 211, 211)
            setDrawValues(false)
            setDrawCircles(true)
         }
         val dataSetsLikes = ArrayList<ILineDataSet>()
         dataSetsLikes.add(lineDataSetLikes)
         chart = view.findViewById(ViewIds.chart_like)
         chart.xAxis.valueFormatter = dateFormatter
         chart.data = LineData(dataSetsLikes)

         val lineDataSetNewFollowers = LineDataSet(newFollowersEntryList, "").apply {
            lineWidth = 2.5f
            circleRadius = 4.5f
            color = Color.rgb(211, 211, 211)
            setDrawValues(false)
            setDrawCircles(true)
         }
         val dataSetsNewFollowers = ArrayList<ILineDataSet>()
         dataSetsNewFollowers.add(lineDataSetNewFollowers)
         // Gained followers go to chart_new_followers and lost followers to chart_lost_followers;
         // swapping these ids swaps what the two charts show.
         chart = view.findViewById(ViewIds.chart_new_followers)
         chart.xAxis.valueFormatter = dateFormatter
         chart.data = LineData(dataSetsNewFollowers)

         val lineDataSetLostFollowers = LineDataSet(lostFollowersEntryList, "").apply {
            lineWidth = 2.5f
            circleRadius = 4.5f
            color = Color.rgb(211, 211, 211)
            setDrawValues(false)
            setDrawCircles(true)
         }
         val dataSetsLostFollowers = ArrayList<ILineDataSet>()
         dataSetsLostFollowers.add(lineDataSetLostFollowers)
         chart = view.findViewById(ViewIds.chart_lost_followers)
         chart.xAxis.valueFormatter = dateFormatter
         chart.data = LineData(dataSetsLostFollowers)
      }
   }
}
