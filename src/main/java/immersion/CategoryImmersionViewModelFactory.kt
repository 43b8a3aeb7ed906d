/*
 * Ignores the requested class and builds a CategoryImmersionViewModel with both LiveData states
 * starting at false, cast to the requested type.
 */
package immersion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData

class CategoryImmersionViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CategoryImmersionViewModel(MutableLiveData(false), MutableLiveData(false)) as T
    }
}
