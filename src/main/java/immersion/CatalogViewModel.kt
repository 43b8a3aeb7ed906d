package immersion

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import event.ViewEvent

/**
 * Events for the document page's catalog (its outline): the page's web view calls the event's
 * function in the page.
 */
class CatalogViewModel : ViewModel() {
    val event = MutableLiveData<ViewEvent>()
}
