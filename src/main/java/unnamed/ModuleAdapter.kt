/*
 * Shows one list row per module, with its label and icon image. Only a row labelled ATTENDANCE, in
 * any letter case, can show a status dot, and that dot reads the shared FieldForceSession. If the
 * session's start day is not today, the dot uses the not-today drawable. If it is today and the
 * attendance flag is off, the dot uses the alert drawable; otherwise it stays hidden.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular

class ModuleAdapter(

    private val context: Context,
    private val listOfModules: List<Module>

) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return listOfModules.size
    }

    override fun getItem(position: Int): Any {
        return listOfModules[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled rows keep their old indicator state, so every branch below sets the dot's
        // visibility explicitly.
        val view: View = convertView ?: inflater.inflate(R.layout.module_item, parent, false)
        val module = listOfModules[position]


        // Looked up only so a layout without the card fails fast
        val cardView: CardView = view.findViewById(R.id.module_card)
        val textView: CustomTextViewRegular = view.findViewById(R.id.module_name)
        val attendanceIndicator: View = view.findViewById(R.id.attendanceIndicator)




        textView.text = module.label
        var icon: Drawable = context.resources.getDrawable(module.iconRes)

        val moduleIcon = view.findViewById<ImageView>(R.id.moduleIcon)
        moduleIcon.setImageDrawable(icon)


        // With ignoreCase true, "Attendance" and "attendance" also match.
        if (module.label.equals("ATTENDANCE", true)) {

            val todayDate = AppUtils.getCurrentDate()

            val dayForStart = FieldForceSession.getInstance(context).getStartDay()

            if (dayForStart.equals(todayDate)) {

                if (FieldForceSession.getInstance(context).isAttendanceFlagEnabled() == false) {

                    attendanceIndicator.setBackgroundResource(R.drawable.attendance_circle_alert)
                    attendanceIndicator.visibility = View.VISIBLE
                }
                else{

                    // INVISIBLE rather than GONE keeps the dot's space in the layout, so rows line
                    // up whether or not it shows.
                    attendanceIndicator.visibility = View.INVISIBLE

                }
            } else {
                attendanceIndicator.setBackgroundResource(R.drawable.attendance_circle_not_today)
                attendanceIndicator.visibility = View.VISIBLE
            }
        }
        else{

            attendanceIndicator.visibility = View.INVISIBLE
        }


        return view
    }

}
