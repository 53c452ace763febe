/*
 * Builds the app's root screen from a CampViewModel and adds the theme picker it uses. CampApp
 * collects the view model's flows into lifecycle-aware state, turns each pending message into a
 * snackbar, and shows either the About screen alone or a Scaffold whose top and bottom bars exist
 * only at compact width. The State holders themselves, not their current values, go to
 * CampAppContent along with the About flag, so that content reads them directly. ThemeMenu is an
 * icon button whose dropdown reports the chosen ThemeMode and then closes itself.
 */
package com.dordatro.camplog.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Book
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.FactCheck
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Layers
import androidx.compose.material.icons.outlined.LightMode
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material.icons.outlined.Smartphone
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dordatro.camplog.data.AppTab
import com.dordatro.camplog.data.ThemeMode
import com.dordatro.camplog.ui.about.AboutScreen
import com.dordatro.camplog.ui.io.DataActions

@OptIn(ExperimentalMaterial3WindowSizeClassApi::class, ExperimentalMaterial3Api::class)
@Composable
fun CampApp(vm: CampViewModel) {
    // The cast throws if the composition is not hosted directly by a ComponentActivity;
    // calculateWindowSizeClass needs an Activity to measure the window.
    val activity = LocalContext.current as ComponentActivity
    val widthClass = calculateWindowSizeClass(activity).widthSizeClass
    // Only the Compact class counts as compact, so medium and expanded widths both drop the top
    // and bottom bars.
    val compact = widthClass == WindowWidthSizeClass.Compact
    // The State object is kept alongside the `by` delegate below so the same holder can be passed
    // to CampAppContent while this function reads the plain value.
    val tabState = vm.tab.collectAsStateWithLifecycle()
    val tab by tabState
    val selectedIdState = vm.selectedId.collectAsStateWithLifecycle()
    val typesState = vm.types.collectAsStateWithLifecycle()
    val templatesState = vm.templates.collectAsStateWithLifecycle()
    val logsState = vm.logs.collectAsStateWithLifecycle()
    val sitesState = vm.sites.collectAsStateWithLifecycle()
    val message by vm.message.collectAsStateWithLifecycle()
    val themeState = vm.themeMode.collectAsStateWithLifecycle()
    val theme by themeState
    val snackbar = remember { SnackbarHostState() }
    // Kept as a MutableState holder for the same reason: the local delegate and CampAppContent
    // share one flag.
    val showAboutState = remember { mutableStateOf(false) }
    var showAbout by showAboutState

    // Show each pending message once, then clear it in the view model.
    LaunchedEffect(message) {
        // A null message ends the effect at once; showSnackbar suspends until the snackbar is
        // dismissed or times out, so consumeMessage runs only afterwards, and a new message key
        // arriving first cancels this run before it clears anything.
        val msg = message ?: return@LaunchedEffect
        snackbar.showSnackbar(msg)
        vm.consumeMessage()
    }

    // While About is open it replaces the whole UI: the early return skips the Scaffold, and the
    // BackHandler makes the system back gesture close About instead of leaving the activity.
    if (showAbout) {
        BackHandler { showAbout = false }
        AboutScreen { showAbout = false }
        return
    }

    // Each Triple is (tab, icon, label), destructured in that order by the bottom bar; list order
    // is the order the items appear.
    val navItems = listOf(
        Triple(AppTab.JOURNAL, Icons.Outlined.Book, "Journal"),
        Triple(AppTab.SITES, Icons.Outlined.Place, "Sites"),
        Triple(AppTab.LISTS, Icons.Outlined.FactCheck, "Lists"),
        Triple(AppTab.TYPES, Icons.Outlined.Layers, "Types"),
    )

    Scaffold(
        topBar = {
            if (compact) {
                // The top bar exists only at compact width.
                TopAppBar(
                    title = { Text("CampLog") },
                    actions = {
                        ThemeMenu(theme) { vm.setTheme(it) }
                        DataActions(typesState.value, templatesState.value, logsState.value, sitesState.value, theme, onRestore = vm::restoreBackup, onMessage = vm::flash)
                        IconButton(onClick = { showAbout = true }) {
                            Icon(Icons.Outlined.Info, contentDescription = "About")
                        }
                    },
                )
            }
        },
        bottomBar = {
            if (compact) {
                NavigationBar {
                    // An item is highlighted when its tab equals the view model's current tab;
                    // tapping it only asks the view model to switch, and the highlight follows
                    // once the tab flow emits.
                    navItems.forEach { (item, icon, label) ->
                        NavigationBarItem(
                            selected = tab == item,
                            onClick = { vm.selectTab(item) },
                            icon = { Icon(icon, contentDescription = label) },
                            label = { Text(label) },
                        )
                    }
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        // Wider screens get a side rail (CampAppNavigationRailContent) instead of the top and
        // bottom bars; it repeats the theme menu, the data actions and About. The content is
        // invoked here rather than passed as the slot: the Compose compiler gives a class that
        // implements a composable function type no generic invoke bridge.
        CampAppContent(
            compact, navItems, vm, activity, tabState, themeState, typesState, templatesState,
            logsState, sitesState, showAboutState, selectedIdState,
        )(padding)
    }
}

@Composable
internal fun ThemeMenu(theme: ThemeMode, onChange: (ThemeMode) -> Unit) {
    val open = remember { mutableStateOf(false) }
    // The when covers all three modes, so the button always shows the icon of the mode currently
    // in effect.
    val icon = when (theme) {
        ThemeMode.DARK -> Icons.Outlined.DarkMode
        ThemeMode.LIGHT -> Icons.Outlined.LightMode
        ThemeMode.SYSTEM -> Icons.Outlined.Smartphone
    }
    IconButton(onClick = { open.value = true }) {
        Icon(icon, contentDescription = "Color theme")
    }
    // Every item calls onChange first and then closes the menu; tapping outside closes it without
    // any change.
    DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
        DropdownMenuItem(
            text = { Text("Light") },
            onClick = { onChange(ThemeMode.LIGHT); open.value = false },
            leadingIcon = { Icon(Icons.Outlined.LightMode, null) },
        )
        DropdownMenuItem(
            text = { Text("Dark") },
            onClick = { onChange(ThemeMode.DARK); open.value = false },
            leadingIcon = { Icon(Icons.Outlined.DarkMode, null) },
        )
        DropdownMenuItem(
            text = { Text("Match system") },
            onClick = { onChange(ThemeMode.SYSTEM); open.value = false },
            leadingIcon = { Icon(Icons.Outlined.Smartphone, null) },
        )
    }
}
