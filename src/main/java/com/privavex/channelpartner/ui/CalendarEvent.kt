/*
 * Shows a month calendar of reminders for the channel partner whose id is stored in prefs, and
 * lets the user add reminders by tapping a day. onCreate sets the calendar's range from the
 * current month to twenty years ahead, fills the shared Events month map, marks Saturday and
 * Sunday as disabled days and then listens on the partner's event node in Firebase. Each time that
 * node changes, the listener rebuilds the table of future events, puts a dot on each event's day
 * and sets an alarm that fires ReceiverBroadcast at the event's time. Tapping a day opens a time
 * picker and then a text dialog. Its OK button calls scheduleReminder, which sends the reminder to
 * a server, writes it to Firebase under its timestamp and sets its own alarm; that write fires the
 * listener again.
 */
package com.privavex.channelpartner.ui

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.TimePicker
import app.notify.MainActivity2
import app.ui.listeners.ClickDispatcher
import com.privavex.channelpartner.R
import com.privavex.channelpartner.utils.helper.ReceiverBroadcast
import com.events.calendar.adapters.MonthsAdapter
import com.events.calendar.utils.EventDots
import com.events.calendar.utils.Events
import com.events.calendar.utils.EventsCalendarUtil
import com.events.calendar.views.EventsCalendar
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Random
import java.util.TimeZone

class CalendarEvent : MainActivity2(), EventsCalendar.Callback
{
    // Points at this partner's node under groupRef and is assigned in onCreate. As a lateinit,
    // reading it before onCreate throws.
    lateinit var channelPartnerRef: DatabaseReference
    // Holds one row per future event. onDataChange empties it and refills it on every change.
    lateinit var eventTable: TableLayout

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar_view)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Notification channels exist only from API 26, hence the version check. Creating a
            // channel whose id already exists does not add a second one, so repeating this on
            // every onCreate still leaves one channel.
            val channel = NotificationChannel("habytat", "Nestwell", NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = "Nestwell Notification"
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }

        eventTable = findViewById(R.id.calendar_table)!!
        channelPartnerRef = groupRef.child("channel_partner").child(prefs.getString("cp_id",""))
        // The current moment, so the calendar starts at the current month and today is the first
        // selectable date.
        val minDate = Calendar.getInstance()

        Calendar.getInstance().add(Calendar.YEAR, DEFAULT_VALUE - 10)
        val maxDate = Calendar.getInstance()
        // DEFAULT_VALUE is 0, so the range ends twenty years after the current date.
        maxDate.add(Calendar.YEAR, DEFAULT_VALUE + 20)
        val eventCalendar = findViewById<EventsCalendar>(R.id.eventsCalendar)!!

        eventCalendar.minMonth = minDate
        eventCalendar.maxMonth = maxDate

        // These are static fields shared with the calendar library. The listener later looks up
        // monthsMap here to place its dots, so the map must be filled before any event data
        // arrives.
        Events.minMonth = minDate
        Events.maxMonth = maxDate

        // One entry per month of the calendar's range, keyed by month
        Events.monthsCount = EventsCalendarUtil.INSTANCE.getMonthCount(Events.minMonth, Events.maxMonth)
        Events.monthsMap = LinkedHashMap(Events.monthsCount)

        var iterateMinDate = Events.minMonth.clone() as Calendar
        // Each pass fills the entry for one month and then moves forward a month. This makes one
        // entry for each of the Events.monthsCount months, starting at the minimum date.
        for (i in 0 until Events.monthsCount)
        {
            val monthKey = EventsCalendarUtil.INSTANCE.getMonthString(iterateMinDate, EventsCalendarUtil.YYYY_MM)
            val monthData = EventDots(iterateMinDate)
            Events.monthsMap[monthKey!!] = monthData
            iterateMinDate.add(Calendar.MONTH, 1)
        }

        eventCalendar.clearSelection()

        // The selection is cleared and then set to today. getMonthPosition below reads
        // EventsCalendarUtil.currentSelectedDate, so this call has to come first.
        eventCalendar.setCurrentSelectedDate(minDate)

        EventsCalendarUtil.dateTextFontSize = 16.0f
        EventsCalendarUtil.primaryTextColor = Color.WHITE
        EventsCalendarUtil.datesTypeface = Typeface.MONOSPACE
        EventsCalendarUtil.monthTitleFontSize = 16.0f
        EventsCalendarUtil.monthTitleTypeface = Typeface.MONOSPACE
        EventsCalendarUtil.weekHeaderFontSize = 16.0f
        eventCalendar.callback = this

        // Saturday and Sunday are put into EventsCalendarUtil.disabledDaysInWeek after clearing
        // it, so repeated onCreate calls never add them twice.
        val weeks = intArrayOf(Calendar.SATURDAY, Calendar.SUNDAY)
        EventsCalendarUtil.disabledDaysInWeek.clear()
        for (week in weeks)
            EventsCalendarUtil.disabledDaysInWeek.add(week)
        EventsCalendarUtil.hasDisabledDaysInWeek = true

        var dataMinDate = Calendar.getInstance()
        var dataMaxDate = Calendar.getInstance()
        // The callback has just been set to this activity, so this branch always uses the
        // calendar's own minMonth and maxMonth range.
        if (eventCalendar!!.callback != null)
        {
            dataMinDate = eventCalendar!!.minMonth
            dataMaxDate = eventCalendar!!.maxMonth
        }
        else
        {
            dataMinDate.add(Calendar.MONTH, -1)
            dataMaxDate.add(Calendar.MONTH, 240)
        }

        eventCalendar!!.monthsAdapter = MonthsAdapter(eventCalendar!!, dataMinDate, dataMaxDate)
        eventCalendar!!.setAdapter(eventCalendar.monthsAdapter)

        // dataMinDate is the calendar's minMonth, which is today's month. The position is
        // therefore counted from the current month, and the pager opens on the selected date's
        // month.
        eventCalendar.currentMonthPosition = EventsCalendarUtil.INSTANCE.getMonthPosition(EventsCalendarUtil.currentSelectedDate, dataMinDate)
        eventCalendar.setCurrentItem(eventCalendar.currentMonthPosition)
        eventCalendar.addOnPageChangeListener(eventCalendar.pageChangeListener)
        val dispatcher = ClickDispatcher(eventCalendar, 1)
        eventCalendar.setOnClickListener(dispatcher)

        channelPartnerRef.child("event").addValueEventListener(object :
            ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // The whole snapshot is delivered on each change, so the table is rebuilt from
                // scratch rather than patched.
                eventTable.removeAllViews()
                // This collects "0" followed by each future timestamp, for example "0,<t1>,<t2>".
                // Its length also serves as the alarm request code below.
                var str = "0"
                for (data in snapshot.children) {
                    // Events whose timestamp is already past are skipped entirely: they get no
                    // row, no dot and no alarm. toLong throws NumberFormatException if a stored
                    // timestamp is not a plain number.
                    if (data.child("timestamp").value.toString().toLong() >= System.currentTimeMillis()) {
                        str += "," + data.child("timestamp").value.toString()
                        val row = TableRow(this@CalendarEvent)
                        val tv = TextView(this@CalendarEvent)
                        tv.setPadding(5, 5, 5, 5)
                        tv.text = data.child("event").value.toString()
                        tv.setTextColor(Color.WHITE)
                        row.addView(tv)

                        val tv1 = TextView(this@CalendarEvent)
                        tv1.gravity = Gravity.RIGHT
                        tv1.setPadding(5, 5, 5, 5)
                        tv1.text =
                            data.child("date").value
                                .toString() + " " + data.child("time").value.toString()
                        tv1.setTextColor(Color.WHITE)
                        row.addView(tv1)
                        eventTable.addView(row)

                        val timestamp: Long = data.child("timestamp").value.toString().toLong()
                        // The locale only affects formatting. The day, and therefore the dot, is
                        // worked out in the device's default time zone.
                        val cal = Calendar.getInstance(Locale.ENGLISH)
                        cal.timeInMillis = timestamp
                        Log.d("TAGG", cal.time.toString())

                        // Marks the event's day in its month on the calendar
                        val key = EventsCalendarUtil.INSTANCE.getDateString(cal, EventsCalendarUtil.YYYY_MM_DD)
                        if (key.isNotEmpty()) {
                            // The first seven characters of the day string are used as the month
                            // key. A month outside monthsMap, for example one more than twenty
                            // years ahead, yields null, and no dot is set.
                            val mData = Events.monthsMap[key.substring(0, 7)]
                            if (mData != null) {
                                // Calendar.DATE is the day of the month, from 1 to 31, and is the
                                // key the month's dot map uses.
                                val day = cal.get(Calendar.DATE)
                                mData.dates.put(day, true)
                            }
                        }
                        val intent = Intent(this@CalendarEvent, ReceiverBroadcast::class.java)
                        intent.putExtra("event", data.child("event").value.toString())
                        val number = Random().nextInt(100000)

                        var alarmIntend: PendingIntent
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // The request code is the length of the growing timestamp list, so
                            // each future event in one pass gets a different code (str starts as
                            // "0" and every entry adds a comma plus a 13-digit timestamp: 15, 29,
                            // 43 and so on). The codes follow the events' order, so when a new
                            // event sorts earlier an older event's code names an existing
                            // PendingIntent; FLAG_UPDATE_CURRENT gives it this event's text.
                            alarmIntend = PendingIntent.getBroadcast(
                                this@CalendarEvent, str.length,
                                intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        } else {
                            alarmIntend = PendingIntent.getBroadcast(
                                this@CalendarEvent, str.length,
                                intent, PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        }

                        val alarmManager: AlarmManager
                        alarmManager =
                            getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        // RTC_WAKEUP reads the timestamp as wall-clock milliseconds and can wake
                        // the device. Setting an alarm for a PendingIntent that already has one
                        // replaces the earlier alarm, so a repeat pass does not stack alarms under
                        // the same code.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, alarmIntend)
                    }
                }

                // The collected string is saved under "alarm" once the loop ends. It is replaced
                // on every data change, even when no event is in the future and the string stays
                // "0".
                editor = prefs.edit()
                editor.putString("alarm", str)
                editor.apply()
            }

            override fun onCancelled(error: DatabaseError) {
            }

        })
    }

    // The version check exists because showReminderDialog reads TimePicker.hour and minute, which
    // are API 23 getters.
    override fun onDaySelected(calendar: Calendar)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            val cal = java.util.Calendar.getInstance()
            val hour = cal[java.util.Calendar.HOUR_OF_DAY]
            val minute = cal[java.util.Calendar.MINUTE]

            Log.d("TAG", calendar.timeInMillis.toString())

            val timePickerDialog = TimePickerDialog(this, AlertDialog.THEME_HOLO_DARK,
                { picker, _, _ -> showReminderDialog(this, calendar, picker) }, hour, minute, false)
            timePickerDialog.setTitle("Select Time")
            timePickerDialog.show()
        }
        else
            showErrorSnackbar("Your Mobile was not support alarm events")
    }

    companion object{
        /**
         * This is added to the year offsets in onCreate. At 0, the range runs from today to twenty
         * years ahead.
         */
        const val DEFAULT_VALUE = 0

        /**
         * This writes the picked time into the tapped day's Calendar and then asks for the
         * reminder text. For example, 14:30 gives HOUR 2, MINUTE 30 and AM_PM 1 (PM), while 0:05
         * gives HOUR 0 and AM. The millisecond value is computed before the dialog opens, so it is
         * fixed at that time.
         */
        fun showReminderDialog(activity: CalendarEvent, selecteDate: Calendar, picker: TimePicker)
        {
            val timeHours: Long = 60 * 60
            val timeMinutes: Long = 60

            val hours = picker.hour.toLong()
            val minutes = picker.minute.toLong()
            val zoneOffset = TimeZone.getDefault().rawOffset.toLong()

            Log.d("Timepicker Hour", ((timeHours * hours).toString()))
            Log.d("Timepicker Minutes", (timeMinutes * minutes).toString())
            Log.d("Timepicker Time Zone", zoneOffset.toString())

            // The picker gives a 24-hour value; the calendar takes a 12-hour value plus AM/PM
            selecteDate[Calendar.HOUR] = (hours % 12).toInt()
            selecteDate[Calendar.MINUTE] = minutes.toInt()
            selecteDate[Calendar.AM_PM] = (hours / 12).toInt()

            val date: Long = selecteDate.timeInMillis

            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

            Log.d("TAAG", selecteDate.timeInMillis.toString())
            Log.d("TAAG", hours.toString())
            Log.d("TAAG", minutes.toString())
            Log.d("TAAG", sdf.format(Date(date)))
            Log.d("TAG Milli", date.toString())
            Log.d(Calendar.getInstance().timeInMillis.toString(), date.toString())

            val alert = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
            alert.setTitle("Followup reminder")

            val edittext = EditText(activity)
            edittext.setTextColor(Color.WHITE)
            edittext.minHeight = 100
            edittext.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE

            alert.setView(edittext)

            // The text is read only when OK is pressed. Cancel closes the dialog and nothing is
            // saved or scheduled.
            alert.setPositiveButton("OK", { _, _ -> scheduleReminder(activity, date, edittext, selecteDate, picker) })
            alert.setNegativeButton("Cancel", { dialog, _ -> dialog.cancel() })

            alert.show()
        }

        /**
         * This has three effects for one reminder: an HTTP GET to the reminder server, a Firebase
         * write and a local alarm. The GET runs on its own thread, so the Firebase write and the
         * alarm go ahead without waiting for the server's reply or failure.
         */
        fun scheduleReminder(activity: CalendarEvent, date: Long, edittext: EditText, selecteDate: Calendar, picker: TimePicker)
        {
            val eventParams = HashMap<String, String>()
            eventParams["timestamp"] = date.toString()
            eventParams["event"] = edittext.text.toString()
            eventParams["date"] = EventsCalendarUtil.INSTANCE.getDateString(selecteDate, EventsCalendarUtil.DD_MM_YYYY)
            // Minutes are not zero-padded, so 9:05 is stored as "9:5".
            eventParams["time"] = picker.hour.toString() + ":" + picker.minute
            eventParams["timezone"] = TimeZone.getDefault().id

            eventParams["type"] = "calendar"

            try {
                // Only the event text and cp_name are URL-encoded; the other values go into the
                // query string as they are. URLEncoder.encode with a charset name declares
                // UnsupportedEncodingException, an IOException, which the outer catch handles.
                val url = URL("https://nestwell.example/cron_api/reminder_set.php?timestamp=" + date + "&event=" + URLEncoder.encode(eventParams["event"], "UTF-8") +
                        "&date=" + eventParams["date"] + "&time=" + eventParams["time"] + "&timezone=" + eventParams["timezone"] +
                         "&token=" + activity.prefs.getString("token","") + "&cp_id=" + activity.prefs.getString("cp_id","") + "&cp_name=" + URLEncoder.encode(activity.prefs.getString("cp_name",""), "UTF-8")
                         + "&group_id=" + activity.prefs.getString("group_id","") + "&type=calendar")

                // The query string carries the token, so only the address is logged
                Log.d("URL", url.toString().substringBefore("?"))

                // The request runs on a background thread, so the dialog button does not wait
                // for the network. The policy on that thread permits everything.
                Thread {
                    try {
                        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
                        StrictMode.setThreadPolicy(policy)
                        // connect sends the GET. Any IOException, including a failure to connect,
                        // is only printed and has no effect on the steps after the thread.
                        val conn = url.openConnection() as HttpURLConnection
                        conn.connect()
                        val `in`: InputStream = conn.inputStream
                        val sb = StringBuilder()
                        var c: Int
                        // The body is read one byte at a time, and each byte becomes one char, so
                        // multi-byte UTF-8 text appears split into several chars. The body is used
                        // only for the log.
                        while (`in`.read().also { c = it }!= -1) {
                            sb.append(c.toChar())
                        }

                        Log.d("URL", sb.toString())
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }.start()
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // The child key is the timestamp, so a second reminder at the same millisecond
            // overwrites the first. While the activity's listener is attached, this write triggers
            // onDataChange, which redraws the table and schedules its own alarm for the event.
            activity.groupRef.child("channel_partner").child(activity.prefs.getString("cp_id","")).child("event").child(date.toString()).setValue(eventParams)
            activity.showSuccessSnackbar("Event Scheduled Successfully")

            val intent = Intent(activity, ReceiverBroadcast::class.java)
            intent.putExtra("event", edittext.text.toString())
            // The action makes this Intent differ from the listener's Intents, which have no
            // action. As a result, this PendingIntent never matches one the listener creates,
            // whatever the request codes are.
            intent.action = "uniqueCode"
            // The request code is a random value from 1 to 100000.
            val number: Int = Random().nextInt(100000)+1
            var alarmIntend = PendingIntent.getBroadcast(activity.applicationContext, number,
                intent, PendingIntent.FLAG_IMMUTABLE)

            val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The indexed-assignment form calls AlarmManager.set(RTC_WAKEUP, date, alarmIntend).
            alarmManager[AlarmManager.RTC_WAKEUP, date] = alarmIntend
        }
    }
}
