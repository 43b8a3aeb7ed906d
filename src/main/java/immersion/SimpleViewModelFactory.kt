/*
 * Returns a new CatalogViewModel for any requested class, cast to the requested type.
 */
package immersion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SimpleViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CatalogViewModel() as T
}
