/*
 * Runs repository calls in viewModelScope so they are cancelled when the ViewModel is cleared;
 * each method returns the launched Job without awaiting it.
 */
package com.selvaria.leialoftanalyticslibrary.persist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LogViewModel(private val repo: LogRepository): ViewModel() {
    fun getAllSent() = viewModelScope.launch { repo.getAllUnsent() }

    fun insert(log: Log) = viewModelScope.launch { repo.insert(log) }

    fun update(log: Log) = viewModelScope.launch { repo.update(log) }

    fun deleteSent() = viewModelScope.launch { repo.deleteSent() }

    override fun onCleared() {
        super.onCleared()

        repo.closeDb()
    }
}
