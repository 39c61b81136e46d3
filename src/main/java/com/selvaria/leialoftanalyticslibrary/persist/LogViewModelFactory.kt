package com.selvaria.leialoftanalyticslibrary.persist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LogViewModelFactory(private val repo: LogRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LogViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LogViewModel(repo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class ${modelClass.name}")
    }
}
