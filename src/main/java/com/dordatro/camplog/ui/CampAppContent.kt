/*
 * Renders the app's main area inside the scaffold padding, choosing what to show from the current
 * tab, the selected id and whether the layout is compact. All data comes from Compose State
 * objects handed in at construction and read inside invoke, so recomposition follows their
 * changes. Every user action is forwarded to the CampViewModel, and its results come back through
 * those same states. On wide layouts a navigation rail sits on the left and a list pane and an
 * editor pane share the row; on compact layouts the selected id decides whether the list or the
 * editor fills the screen.
 */
package com.dordatro.camplog.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.dordatro.camplog.data.AppTab
import com.dordatro.camplog.data.CampingType
import com.dordatro.camplog.data.ChecklistTemplate
import com.dordatro.camplog.data.FavoriteSite
import com.dordatro.camplog.data.LogEntry
import com.dordatro.camplog.data.ThemeMode
import com.dordatro.camplog.ui.journal.EntryEditor
import com.dordatro.camplog.ui.journal.JournalList
import com.dordatro.camplog.ui.lists.ChecklistsScreen
import com.dordatro.camplog.ui.sites.SiteEditor
import com.dordatro.camplog.ui.sites.SitesList
import com.dordatro.camplog.ui.types.TypeEditor
import com.dordatro.camplog.ui.types.TypesList

/**
 * Scaffold content: a navigation rail on wide screens, then the selected tab.
 * Compact screens show either the list or the editor; wide screens show both side by side.
 */
class CampAppContent(
    private val compact: Boolean,
    private val navItems: List<Triple<AppTab, ImageVector, String>>,
    private val model: CampViewModel,
    private val activity: ComponentActivity,
    private val tabState: State<AppTab>,
    private val themeState: State<ThemeMode>,
    private val typesState: State<List<CampingType>>,
    private val templatesState: State<List<ChecklistTemplate>>,
    private val logsState: State<List<LogEntry>>,
    private val sitesState: State<List<FavoriteSite>>,
    private val showAboutState: MutableState<Boolean>,
    private val selectedIdState: State<String?>
) : @Composable (PaddingValues) -> Unit {

    /**
     * The class implements the composable function type (PaddingValues) -> Unit, so an instance
     * can be passed where a scaffold content lambda is expected. Reading each state's value here,
     * during composition, is what subscribes this content to later changes.
     */
    @Composable
    override fun invoke(pad: PaddingValues) {
        // The scaffold padding is applied to the whole row, so both the rail and the panes stay
        // out of the area the scaffold reserves.
        Row(Modifier.padding(pad).fillMaxSize()) {
            // The rail and its divider exist only on non-compact layouts; on compact ones the
            // content box takes the full row.
            if (!compact) {
                NavigationRail {
                    // A CampAppNavigationRailContent is built with the same states and its
                    // Content() is drawn inside the rail. It also receives showAboutState, the
                    // only MutableState among the inputs.
                    with(CampAppNavigationRailContent(
                        navItems,
                        model,
                        activity,
                        tabState,
                        themeState,
                        typesState,
                        templatesState,
                        logsState,
                        sitesState,
                        showAboutState
                    )) { Content() }
                }
                VerticalDivider()
            }
            // weight(1f) gives this box all the width left after the rail and divider, or the
            // whole row when they are absent.
            Box(Modifier.weight(1f).fillMaxHeight()) {
                // Each tab branch looks up the shared selected id in its own list. An id from
                // another tab, or null, finds nothing, so that tab falls back to its list or
                // placeholder.
                when (tabState.value) {
                    AppTab.JOURNAL -> {
                        // find returns the first log whose id equals the selected id, or null.
                        // Example: with a site's id still selected after switching to the journal
                        // tab, no log matches and the journal list is shown.
                        val entry = logsState.value.find { it.id == selectedIdState.value }
                        if (compact) {
                            // In compact mode only one of list or editor is shown. The literal
                            // true passed to both matches the compact branch, and the wide branch
                            // passes false.
                            if (entry == null) JournalList(
                                logsState.value,
                                typesState.value,
                                selectedIdState.value,
                                true,
                                onSelect = SelectIdFunction(model),
                                onCreate = { model.addLog() },
                                onClone = CloneLogFunction(model),
                                onDelete = DeleteLogFunction(model)
                            ) else {
                                // The back handler is composed only while the editor is showing,
                                // so system back clears the selection and returns to the list. In
                                // the list branch no handler is registered and back gets its
                                // default handling.
                                BackHandler { model.selectId(null) }
                                // Most editor callbacks capture entry.id from this composition,
                                // while patchLogChecks receives the whole entry object. Changes
                                // reach the model and come back through logsState.
                                EntryEditor(
                                    entry,
                                    typesState.value,
                                    sitesState.value,
                                    true,
                                    onBack = { model.selectId(null) },
                                    onChange = UpdateLogFunction(model),
                                    onChangeType = { model.changeLogType(entry.id, it) },
                                    onClone = { model.cloneLog(entry.id) },
                                    onDelete = { model.deleteLog(entry.id) },
                                    onResetLists = { model.resetLogChecklists(entry.id) },
                                    onPatchChecks = { cat, items -> model.patchLogChecks(entry, cat, items) }
                                )
                            }
                        } else {
                            // Wide layout: after the divider the list gets 42% of the width and
                            // the editor 58%. Example: with 701dp available and a 1dp divider, the
                            // panes get 294dp and 406dp.
                            Row(Modifier.fillMaxSize()) {
                                Box(Modifier.weight(0.42f).fillMaxHeight()) {
                                    // The list stays visible while an entry is being edited, and
                                    // it receives the selected id alongside the logs and types.
                                    JournalList(
                                        logsState.value,
                                        typesState.value,
                                        selectedIdState.value,
                                        false,
                                        onSelect = SelectIdFunction(model),
                                        onCreate = { model.addLog() },
                                        onClone = CloneLogFunction(model),
                                        onDelete = DeleteLogFunction(model)
                                    )
                                }
                                VerticalDivider()
                                Box(Modifier.weight(0.58f).fillMaxHeight()) {
                                    // With no matching entry the right pane shows a prompt instead
                                    // of an editor.
                                    if (entry != null) {
                                        EntryEditor(
                                            entry,
                                            typesState.value,
                                            sitesState.value,
                                            false,
                                            onBack = { model.selectId(null) },
                                            onChange = UpdateLogFunction(model),
                                            onChangeType = { model.changeLogType(entry.id, it) },
                                            onClone = { model.cloneLog(entry.id) },
                                            onDelete = { model.deleteLog(entry.id) },
                                            onResetLists = { model.resetLogChecklists(entry.id) },
                                            onPatchChecks = { cat, items -> model.patchLogChecks(entry, cat, items) }
                                        )
                                    } else Text(
                                        "Select a trip",
                                        Modifier.padding(32.dp),
                                        style = MaterialTheme.typography.headlineSmall
                                    )
                                }
                            }
                        }
                    }
                    AppTab.SITES -> {
                        // Same lookup as the journal tab, against the sites list; a null or
                        // foreign id leaves site null.
                        val site = sitesState.value.find { it.id == selectedIdState.value }
                        if (compact) {
                            if (site == null) SitesList(
                                sitesState.value,
                                typesState.value,
                                selectedIdState.value,
                                true,
                                onSelect = SelectIdFunction(model),
                                onCreate = { model.addSite() },
                                onClone = CloneSiteFunction(model),
                                onDelete = DeleteSiteFunction(model)
                            ) else {
                                // As in the journal branch, system back clears the selection only
                                // while the site editor is showing.
                                BackHandler { model.selectId(null) }
                                SiteEditor(
                                    site,
                                    typesState.value,
                                    true,
                                    onBack = { model.selectId(null) },
                                    onChange = UpdateSiteFunction(model),
                                    onClone = { model.cloneSite(site.id) },
                                    onDelete = { model.deleteSite(site.id) }
                                )
                            }
                        } else {
                            Row(Modifier.fillMaxSize()) {
                                // Same 42/58 split as the journal tab. These boxes set only a
                                // weight, not fillMaxHeight.
                                Box(Modifier.weight(0.42f)) {
                                    SitesList(
                                        sitesState.value,
                                        typesState.value,
                                        selectedIdState.value,
                                        false,
                                        onSelect = SelectIdFunction(model),
                                        onCreate = { model.addSite() },
                                        onClone = CloneSiteFunction(model),
                                        onDelete = DeleteSiteFunction(model)
                                    )
                                }
                                VerticalDivider()
                                Box(Modifier.weight(0.58f)) {
                                    // When no site matches, the right pane is left empty rather
                                    // than showing a prompt.
                                    if (site != null) SiteEditor(
                                        site,
                                        typesState.value,
                                        false,
                                        onBack = { model.selectId(null) },
                                        onChange = UpdateSiteFunction(model),
                                        onClone = { model.cloneSite(site.id) },
                                        onDelete = { model.deleteSite(site.id) }
                                    )
                                }
                            }
                        }
                    }
                    // The checklists tab ignores the selected id and the compact flag and renders
                    // one screen in both layouts. Template add, update, clone and delete all go to
                    // the model through the callback objects.
                    AppTab.LISTS -> ChecklistsScreen(
                        typesState.value,
                        templatesState.value,
                        onAdd = AddTemplateItemFunction(model),
                        onUpdate = UpdateTemplateItemFunction(model),
                        onClone = CloneTemplateItemFunction(model),
                        onDelete = DeleteTemplateItemFunction(model)
                    )
                    AppTab.TYPES -> {
                        // Same lookup against the types list. TypesList below also receives
                        // templates and logs in addition to the types.
                        val type = typesState.value.find { it.id == selectedIdState.value }
                        if (compact) {
                            if (type == null) TypesList(
                                typesState.value,
                                templatesState.value,
                                logsState.value,
                                selectedIdState.value,
                                true,
                                onSelect = SelectIdFunction(model),
                                onCreate = AddTypeFunction(model),
                                onClone = CloneTypeFunction(model),
                                onDelete = DeleteTypeFunction(model)
                            ) else {
                                BackHandler { model.selectId(null) }
                                // The name and the icon are updated through separate updateType
                                // calls, each passing only one named argument along with the type
                                // id.
                                TypeEditor(
                                    type, true,
                                    onBack = { model.selectId(null) },
                                    onChangeName = { model.updateType(type.id, name = it) },
                                    onChangeIcon = { model.updateType(type.id, icon = it) },
                                    onClone = { model.cloneType(type.id) },
                                    onDelete = { model.deleteType(type.id) }
                                )
                            }
                        } else {
                            Row(Modifier.fillMaxSize()) {
                                Box(Modifier.weight(0.42f)) {
                                    TypesList(
                                        typesState.value,
                                        templatesState.value,
                                        logsState.value,
                                        selectedIdState.value,
                                        false,
                                        onSelect = SelectIdFunction(model),
                                        onCreate = AddTypeFunction(model),
                                        onClone = CloneTypeFunction(model),
                                        onDelete = DeleteTypeFunction(model)
                                    )
                                }
                                VerticalDivider()
                                Box(Modifier.weight(0.58f)) {
                                    // As with sites, the right pane stays empty when no type is
                                    // selected.
                                    if (type != null) TypeEditor(
                                        type, false,
                                        onBack = { model.selectId(null) },
                                        onChangeName = { model.updateType(type.id, name = it) },
                                        onChangeIcon = { model.updateType(type.id, icon = it) },
                                        onClone = { model.cloneType(type.id) },
                                        onDelete = { model.deleteType(type.id) }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
