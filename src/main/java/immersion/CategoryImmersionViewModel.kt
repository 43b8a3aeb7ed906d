/*
 * Holds two boolean LiveData states, one for category and one for immersion.
 */
package immersion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

class CategoryImmersionViewModel(val categoryState: MutableLiveData<Boolean>, val immersionState: MutableLiveData<Boolean>) : ViewModel()
