/*
 * Shows one list row per DongleAccess entry. getCount and getItem read the constructor's list
 * directly, and getView reuses or inflates a row, then sets its label to the entry's name with the
 * entry's drawable above the text.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.cardview.widget.CardView

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewOpenSansRegular

class DongleAccessAdapter(
    private val context: Context,
    private val listOfDongleAccess: List<DongleAccess>

) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return listOfDongleAccess.size
    }

    override fun getItem(position: Int): Any {
        return listOfDongleAccess[position]
    }

    override fun getItemId(position: Int): Long {
        // Row ids are positions, so an id stays tied to an entry only while the list order is
        // unchanged.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused as is, so each view shown must be set again on every
        // call.
        val view: View = convertView ?: inflater.inflate(R.layout.dongle_access_item, parent, false)
        val dongleAccess = listOfDongleAccess[position]


        // Looked up only so a layout without the card fails fast
        val cardView: CardView = view.findViewById(R.id.dongle_access_card)
        val txtLabel: CustomTextViewOpenSansRegular = view.findViewById(R.id.dongle_access_label)

        txtLabel.text = dongleAccess.name



        var icon: Drawable = context.resources.getDrawable(dongleAccess.icon)

        // Only the top slot is filled, and intrinsic bounds size the icon from the drawable
        // itself.
        txtLabel.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)


        return view
    }
}
