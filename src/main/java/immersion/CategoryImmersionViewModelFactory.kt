package immersion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.x_2

class CategoryImmersionViewModelFactory : ViewModelProvider.b_2() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted; every call returns a new model with both states false.
        return CategoryImmersionViewModel(x_2(false), x_2(false)) as T
    }
}
