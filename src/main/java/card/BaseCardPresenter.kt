package card

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * Makes and binds the view of one card of a list shown in [fragment] by [adapter].
 */
abstract class BaseCardPresenter(val fragment: Fragment, val adapter: RecyclerView.Adapter<*>) {

    abstract fun createView(context: Context, parent: ViewGroup): View?

    abstract fun bind(dataObj: Any?, position: Int)
}
