/*
 * Holds the camping log's screen state. It turns the repository's type, template, log and site
 * flows and the theme store's mode into StateFlows, and keeps the current tab, selected id and a
 * one-shot message in its own mutable flows. Each mutator launches a coroutine in viewModelScope
 * that calls the repository. Adds, clones and deletes then adjust the tab, selection or message to
 * match. Screens observe the flows and call consumeMessage after showing a message.
 */
package com.dordatro.camplog.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dordatro.camplog.data.AppTab
import com.dordatro.camplog.data.BackupPayload
import com.dordatro.camplog.data.CampRepository
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.data.CheckItem
import com.dordatro.camplog.data.ChecklistCategory
import com.dordatro.camplog.data.ChecklistTemplate
import com.dordatro.camplog.data.FavoriteSite
import com.dordatro.camplog.data.LogEntry
import com.dordatro.camplog.data.ThemeMode
import com.dordatro.camplog.data.ThemeStore
import com.dordatro.camplog.data.TypeIcon
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * App state holder. Streams repository and theme state and exposes mutation helpers.
 */
class CampViewModel(
    private val repo: CampRepository,
    private val themeStore: ThemeStore,
) : ViewModel() {

    /**
     * Each stream starts collecting when first observed and stops 5 seconds after the last
     * observer leaves, so a quick configuration change keeps the upstream alive. Until the first
     * emission, the value is an empty list.
     */
    val types: StateFlow<List<CampingType>> =
        repo.typesFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val templates: StateFlow<List<ChecklistTemplate>> =
        repo.templatesFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val logs: StateFlow<List<LogEntry>> =
        repo.logsFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val sites: StateFlow<List<FavoriteSite>> =
        repo.sitesFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    /**
     * Reads SYSTEM until the store emits its stored mode.
     */
    val themeMode: StateFlow<ThemeMode> =
        themeStore.mode.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ThemeMode.SYSTEM)

    private val _tab = MutableStateFlow(AppTab.JOURNAL)
    val tab: StateFlow<AppTab> = _tab

    /** Currently open detail entity id, or null when the list is shown. */
    private val _selectedId = MutableStateFlow<String?>(null)
    val selectedId: StateFlow<String?> = _selectedId

    /**
     * Status text for the UI. It stays set until consumeMessage clears it, and a newer message
     * replaces one not yet consumed.
     */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message

    init {
        // Seeding runs asynchronously, so the list flows may first show empty lists and then the
        // seeded rows.
        viewModelScope.launch { repo.ensureSeeded() }
    }

    /**
     * Clearing the selection makes the new tab open on its list instead of reusing an id that
     * belongs to another kind of entity.
     */
    fun selectTab(tab: AppTab) {
        _tab.value = tab
        _selectedId.value = null
    }

    fun selectId(id: String?) { _selectedId.value = id }
    fun consumeMessage() { _message.value = null }

    fun setTheme(mode: ThemeMode): Job = viewModelScope.launch { themeStore.set(mode) }

    // ---- Types ----
    fun addType(): Job = viewModelScope.launch {
        val id = repo.addType("Custom type", TypeIcon.MOUNTAIN, null)
        // Sets the tab directly rather than through selectTab, because selectTab would clear the
        // selection that is set next.
        _tab.value = AppTab.TYPES
        _selectedId.value = id
        _message.value = "New camping type"
    }

    fun updateType(id: String, name: String? = null, icon: TypeIcon? = null): Job =
        viewModelScope.launch { repo.updateType(id, name, icon) }

    fun cloneType(id: String): Job = viewModelScope.launch {
        // A null result means nothing was cloned, so the selection and message stay unchanged. The
        // tab is left as it is.
        repo.cloneType(id)?.let {
            _selectedId.value = it
            _message.value = "Type cloned with its checklists"
        }
    }

    fun deleteType(id: String): Job = viewModelScope.launch {
        repo.deleteType(id)
        // The selection is cleared only when the deleted type is the one open, so a different open
        // detail stays shown.
        if (_selectedId.value == id) _selectedId.value = null
        _message.value = "Type deleted"
    }

    // ---- Template items ----
    fun addTemplateItem(typeId: String, category: ChecklistCategory, label: String): Job =
        viewModelScope.launch { repo.addTemplateItem(typeId, category, label) }

    fun updateTemplateItem(typeId: String, category: ChecklistCategory, itemId: String, label: String): Job =
        viewModelScope.launch { repo.updateTemplateItem(typeId, category, itemId, label) }

    fun cloneTemplateItem(typeId: String, category: ChecklistCategory, itemId: String): Job =
        viewModelScope.launch {
            // The item message is set after the repository call returns, even though the result is
            // not checked.
            repo.cloneTemplateItem(typeId, category, itemId)
            _message.value = "Item cloned"
        }

    fun deleteTemplateItem(typeId: String, category: ChecklistCategory, itemId: String): Job =
        viewModelScope.launch { repo.deleteTemplateItem(typeId, category, itemId) }

    // ---- Logs ----
    fun addLog(): Job = viewModelScope.launch {
        val id = repo.addLog()
        _tab.value = AppTab.JOURNAL
        _selectedId.value = id
        _message.value = "New journal entry"
    }

    fun updateLog(entry: LogEntry): Job = viewModelScope.launch { repo.updateLog(entry) }

    fun changeLogType(id: String, typeId: String): Job =
        viewModelScope.launch { repo.changeLogType(id, typeId) }

    fun cloneLog(id: String): Job = viewModelScope.launch {
        repo.cloneLog(id)?.let {
            _selectedId.value = it
            _message.value = "Entry cloned"
        }
    }

    fun deleteLog(id: String): Job = viewModelScope.launch {
        repo.deleteLog(id)
        if (_selectedId.value == id) _selectedId.value = null
        _message.value = "Entry deleted"
    }

    fun resetLogChecklists(id: String): Job = viewModelScope.launch {
        repo.resetLogChecklists(id)
        _message.value = "Checklists reset from type"
    }

    fun patchLogChecks(
        entry: LogEntry,
        category: ChecklistCategory,
        items: List<CheckItem>,
    ) {
        // Unlike the other mutators, this one returns no Job, so callers cannot wait for the
        // write. It rebuilds the entry from the snapshot passed in.
        viewModelScope.launch {
            // Map plus pair overwrites only that category's key. For example, {GEAR: a, FOOD: b}
            // plus (FOOD to c) gives {GEAR: a, FOOD: c}, and every other category is kept.
            val updated = entry.copy(
                checklists = entry.checklists + (category to items),
            )
            repo.updateLog(updated)
        }
    }

    // ---- Sites ----
    fun addSite(): Job = viewModelScope.launch {
        val id = repo.addSite()
        _tab.value = AppTab.SITES
        _selectedId.value = id
        _message.value = "New favorite site"
    }

    fun updateSite(site: FavoriteSite): Job = viewModelScope.launch { repo.updateSite(site) }

    fun cloneSite(id: String): Job = viewModelScope.launch {
        repo.cloneSite(id)?.let {
            _selectedId.value = it
            _message.value = "Site cloned"
        }
    }

    fun deleteSite(id: String): Job = viewModelScope.launch {
        repo.deleteSite(id)
        if (_selectedId.value == id) _selectedId.value = null
        _message.value = "Site deleted"
    }

    // ---- Backup / import ----
    fun flash(msg: String) { _message.value = msg }

    fun restoreBackup(payload: BackupPayload): Job = viewModelScope.launch {
        // All four collections come from the payload in one replaceAll call.
        repo.replaceAll(payload.types, payload.templates, payload.logs, payload.sites)
        // The theme is changed only when the payload carries one; otherwise the current mode is
        // kept.
        payload.theme?.let { themeStore.set(it) }
        _selectedId.value = null
        // The count comes from the payload's logs. A backup with 3 logs shows "Restored 3 trips".
        _message.value = "Restored ${payload.logs.size} trips"
    }

    companion object {
        /**
         * The factory ignores modelClass and always builds a CampViewModel, so the unchecked cast
         * holds only when that class is requested.
         */
        fun factory(repo: CampRepository, themeStore: ThemeStore): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    CampViewModel(repo, themeStore) as T
            }
    }
}
