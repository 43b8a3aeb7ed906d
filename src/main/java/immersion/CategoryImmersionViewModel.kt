package immersion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.x_2

/**
 * Both states come from the caller; CategoryImmersionViewModelFactory starts each at false.
 */
class CategoryImmersionViewModel(val categoryState: x_2<Boolean>, val immersionState: x_2<Boolean>) : ViewModel()
