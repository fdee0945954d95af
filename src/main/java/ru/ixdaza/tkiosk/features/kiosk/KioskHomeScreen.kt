/*
 * Renders the kiosk home screen: a cropped background with two logos, then a spinner, an error
 * text or the main content, chosen from the view model state. KioskHomeScreen collects
 * KioskViewModel.state and KioskAppRepository.apps and passes the package names down through
 * KioskContent to CombinedGrid, which lays out launcher icons followed by web shortcuts.
 * CombinedGrid keeps the chosen shortcut URL in local state, and while it is set the grid is
 * replaced by InternalWebView, whose back handler clears it again. Leaving kiosk mode goes through
 * the onExitKiosk callback, which the shown code invokes from the password dialog's Exit button
 * once the typed text equals the exit_password string resource.
 */
package ru.ixdaza.tkiosk.features.kiosk

import android.content.Context
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import ru.ixdaza.tkiosk.AppLauncher
import ru.ixdaza.tkiosk.InternalWebViewBackButton
import ru.ixdaza.tkiosk.InternalWebViewClient
import ru.ixdaza.tkiosk.R
import ru.ixdaza.tkiosk.RealAppLauncher
import ru.ixdaza.tkiosk.core.data.KioskAppRepository
import ru.ixdaza.tkiosk.core.data.ShortcutRepository
import ru.ixdaza.tkiosk.core.model.WebShortcut
import ru.ixdaza.tkiosk.ui.theme.ColorPrimary

/**
 * Entry composable: the view model state decides which single child the centred Box shows, while
 * the app list is read from the repository's flow rather than from the view model.
 */
@Composable
fun KioskHomeScreen(
    model: KioskViewModel = hiltViewModel(),
    onOpenMessaging: () -> Unit,
    onExitKiosk: () -> Unit
) {
    // Both flows are collected as Compose state, so each new emission recomposes this function and
    // the branch below is chosen again.
    val state by model.state.collectAsState()
    val apps by KioskAppRepository.apps.collectAsState()

    // Keyed on Unit, the effect runs once when the screen enters composition and is not repeated
    // on recomposition, so the load intent is sent a single time per visit.
    LaunchedEffect(Unit) { model.handleIntent(KioskIntent.LoadKioskInfo) }

    BackgroundImage()

    Box(modifier = Modifier.fillMaxSize()) {
        // Ready and PasswordPrompt render the same content; the password dialog itself is driven
        // by KioskContent's local showDialog flag, not by this state.
        when (state) {
            is KioskState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            is KioskState.Ready, is KioskState.PasswordPrompt -> KioskContent(
                apps.map { it.packageName },
                onOpenMessaging,
                onExitKiosk
            )

            is KioskState.NoNotepadFound -> Text(
                "No Notepad App Installed",
                Modifier.align(Alignment.Center),
                color = Color.Red
            )

            is KioskState.Error -> Text(
                (state as KioskState.Error).message,
                Modifier.align(Alignment.Center),
                color = Color.Red
            )
        }
    }
}

/**
 * Holds the unlock button, the app and shortcut grid, the messaging button and the exit dialog,
 * all layered in one full-size Box so later children draw on top.
 */
@Composable
fun KioskContent(
    appPackages: List<String>,
    onOpenMessaging: () -> Unit,
    onExitKiosk: () -> Unit
) {
    // These remembered values survive recomposition, and closing the dialog does not reset
    // password or error, so both reappear when it is opened again.
    var showDialog by remember { mutableStateOf(false) }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    // Strings are resolved here during composition because the Button's onClick lambda is not
    // composable and cannot call stringResource.
    val incorrectPassword = stringResource(R.string.incorrect_password)
    val exitPassword = stringResource(R.string.exit_password)

    Box(modifier = Modifier.fillMaxSize()) {

        // A 48dp tap target at the top right; each tap flips showDialog, so tapping it again hides
        // the dialog.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 100.dp, end = 16.dp)
                .size(48.dp)
                .clickable { showDialog = !showDialog },
            contentAlignment = Alignment.Center
        ) {
            // The icon is drawn at 80% of its box, 48dp * 0.8 = 38.4dp, leaving a margin inside
            // the tap area.
            Icon(
                painterResource(R.drawable.unlock),
                contentDescription = "Exit kiosk mode",
                modifier = Modifier.size(48.dp * 0.8f),
                tint = Color.White
            )
        }

        // The 180dp top offset places the grid below the unlock button, which ends at 100dp + 48dp
        // = 148dp from the top.
        CombinedGrid(
            Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .padding(top = 180.dp),
            appPackages
        )

        // Bottom bar, anchored to the bottom edge with 16dp padding plus an extra 32dp below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .padding(16.dp)
                .padding(bottom = 32.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The test tag lets UI tests find the messaging entry point; the click only calls
                // the caller's callback.
                Column(
                    modifier = Modifier
                        .testTag("notepad_icon")
                        .clickable { onOpenMessaging() },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.Center) {
                        Icon(
                            imageVector = Icons.Default.MailOutline,
                            contentDescription = "Report a Problem",
                            modifier = Modifier.size(48.dp * 0.8f),
                            tint = Color.White
                        )
                    }

                }
            }
        }
        // The dialog is the last child of the Box, so it is drawn over the grid and buttons.
        if (showDialog) {
            // Half-transparent scrim; the empty pointerInput gives it a pointer input node, so
            // taps land on the scrim instead of the controls beneath it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .pointerInput(Unit) { }
            ) {
                // The card width is held between 300dp and 380dp whatever the screen size.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .widthIn(min = 300.dp, max = 380.dp)
                        .background(Color.White, RoundedCornerShape(12.dp))
                        .padding(16.dp)
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The close icon only hides the dialog; the typed password and any
                            // error message stay in state.
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = "Cancel",
                                modifier = Modifier
                                    .size(32.dp)
                                    .clickable {
                                        showDialog = false
                                    },
                                tint = Color.Black
                            )
                        }
                        Spacer(Modifier.height(16.dp))

                        // PasswordVisualTransformation masks the characters on screen only; the
                        // real text is kept in password for the comparison.
                        OutlinedTextField(
                            value = password,
                            onValueChange = { password = it },
                            label = { Text("Password") },
                            visualTransformation = PasswordVisualTransformation(),
                            singleLine = true,
                        )

                        // Shown only after a failed attempt, since error starts as null.
                        error?.let {
                            Text(it, color = Color.Red, fontSize = 14.sp)
                        }

                        Spacer(Modifier.height(16.dp))

                        // An exact, case-sensitive string comparison: on a match onExitKiosk is
                        // called and the dialog is left as it is; otherwise the error text is set.
                        Button(
                            onClick = {
                                if (password == exitPassword) onExitKiosk() else error = incorrectPassword
                            },
                            modifier = Modifier.height(56.dp),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = ColorPrimary,
                                contentColor = Color.White
                            )
                        ) {
                            Text("Exit")
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one installed app as an icon and label that launches the app when tapped; the launcher
 * parameter can be replaced, for example in tests, and otherwise wraps the context's
 * PackageManager.
 */
@Composable
fun AppLauncherIcon(
    context: Context,
    packageName: String,
    modifier: Modifier = Modifier,
    launcher: AppLauncher = RealAppLauncher(context.packageManager)
) {
    // The lookup is remembered per packageName, so it runs again only when the package changes.
    val appInfo = remember(packageName) { launcher.getAppInfo(packageName) }

    if (appInfo != null) {
        // Label and icon are read again on every recomposition of this branch.
        val appLabel = launcher.getAppLabel(appInfo)
        val appIcon = launcher.getAppIcon(appInfo)

        Column(
            modifier = modifier
                .clickable {
                    // The launch intent is looked up at click time, so a package with no launch
                    // intent shows a short toast instead of starting an activity.
                    val launchIntent = launcher.getLaunchIntent(packageName)
                    if (launchIntent != null) context.startActivity(launchIntent) else
                        Toast.makeText(context, "App not found", Toast.LENGTH_SHORT).show()
                }
                .testTag("launcher_icon"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The ImageView is created once by the factory; without an update block, later
            // recompositions do not replace the drawable.
            AndroidView(
                factory = { ctx -> ImageView(ctx).apply { setImageDrawable(appIcon) } },
                modifier = Modifier.size(88.dp)
            )
            Spacer(Modifier.height(8.dp))
            Text(appLabel, color = Color.White, fontSize = 16.sp)
        }
    } else {
        // Returned when getAppInfo gives null for the package.
        Text("App not found", color = Color.Red)
    }
}

/**
 * Switches between the launcher grid and an embedded web page, using webUrl as the only switch.
 */
@Composable
fun CombinedGrid(modifier: Modifier = Modifier, appPackages: List<String>) {

    // null means the grid is shown; a non-null value is the address opened in the web view.
    var webUrl by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current

    if (webUrl != null) {
        // The !! is needed because a delegated var cannot be smart-cast, even after the null
        // check. The modifier with its top padding is not passed on, so the web view lays out
        // without it.
        InternalWebView(
            url = webUrl!!,
            onBackPressed = { webUrl = null }
        )
    } else {
        val shortcuts = ShortcutRepository.shortcuts

        // Three fixed columns; cells wrap to new rows, for example 2 apps and 4 shortcuts give 6
        // cells in two rows of three.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {

            // App cells come first, then shortcut cells, in list order.
            if (appPackages.isNotEmpty()) {
                items(appPackages.count()) { index ->
                    AppLauncherIcon(context, appPackages[index])
                }

            }
            // A shortcut tap stores its URL, which recomposes this function into the web view
            // branch.
            items(shortcuts.size) { index ->
                ShortcutItem(shortcuts[index]) { url -> webUrl = url }
            }
        }
    }
}

/**
 * Compact launcher tile: a 48dp icon and a one-line label, or a warning icon with the text "App"
 * when the package is not found.
 */
@Composable
fun AppLauncherIconStyled(
    context: Context,
    packageName: String?,
    modifier: Modifier = Modifier
) {
    // Nothing is drawn for a null or empty package name.
    if (packageName.isNullOrEmpty()) return

    val launcher = RealAppLauncher(context.packageManager)
    // Remembered without a key, so getAppInfo runs once for this position in the composition.
    val appInfo = remember { launcher.getAppInfo(packageName) }

    // The tile stays clickable even in the not-found branch; the click then gets no launch intent
    // and shows the toast.
    Column(
        modifier = modifier
            .clickable {
                val intent = launcher.getLaunchIntent(packageName)
                if (intent != null) context.startActivity(intent) else
                    Toast.makeText(context, "App not found", Toast.LENGTH_SHORT).show()
            }
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (appInfo != null) {
            val label = launcher.getAppLabel(appInfo)

            AndroidView(
                factory = { ctx ->
                    ImageView(ctx).apply {
                        setImageDrawable(launcher.getAppIcon(appInfo))
                        // FIT_CENTER scales the drawable to fit the 48dp box without cropping and
                        // keeps its aspect ratio.
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                },
                modifier = Modifier.size(48.dp)
            )

            Spacer(Modifier.height(4.dp))
            Text(
                text = label,
                color = Color.White,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        } else {
            Icon(
                imageVector = Icons.Default.Warning,
                contentDescription = "App not found",
                modifier = Modifier.size(48.dp),
                tint = Color.White
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = "App",
                color = Color.White,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Tile for one web shortcut that hands the shortcut's URL to onClick instead of opening it itself.
 */
@Composable
fun ShortcutItem(shortcut: WebShortcut, onClick: (String) -> Unit) {
    Column(
        modifier = Modifier
            .clickable { onClick(shortcut.url) }
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Color.Unspecified turns off tinting, so the browser drawable keeps its own colors.
        Icon(
            painter = painterResource(id = R.drawable.browser),

            contentDescription = shortcut.title,
            modifier = Modifier.size(48.dp),
            tint = Color.Unspecified
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = shortcut.title,
            color = Color.White,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Full-screen web page with a top bar whose back button is given the remembered WebView and the
 * canGoBack flag.
 */
@Composable
fun InternalWebView(url: String, onBackPressed: () -> Unit) {
    // Filled by the factory below once the WebView exists; the back button reads it to navigate
    // inside the page history.
    val webViewState = remember { mutableStateOf<WebView?>(null) }
    // The client is given this state so it can report whether the page history allows going back.
    val canGoBackState = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                // Go back inside the page history first, leave the web view when there is none
                navigationIcon = { InternalWebViewBackButton(onBackPressed, canGoBackState, webViewState)() }
            )
        }
    ) { paddingValues ->
        AndroidView(
            factory = { ctx ->
                WebView(ctx).apply {
                    // JavaScript and DOM storage are enabled for pages that need script and web
                    // storage to work.
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = InternalWebViewClient(canGoBackState)
                    loadUrl(url)
                    // The instance is published only after the first load has started, so until
                    // then the back button sees null.
                    webViewState.value = this
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            update = { webView ->
                if (webView.url != url) {
                    // The update block runs on recomposition; loading only when the current URL
                    // differs keeps the same page from being reloaded on every recomposition.
                    webView.loadUrl(url)
                }
            }
        )
    }
}

/**
 * Screen backdrop: a full-size image plus a top row of two white-tinted logos split by a thin
 * divider.
 */
@Composable
fun BackgroundImage() {
    // ContentScale.Crop fills the whole screen and trims whatever overflows instead of leaving
    // empty bands.
    Image(
        painter = painterResource(id = R.drawable.img),
        contentDescription = "Background Image",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )
    // Both logos have weight 1, so after the two 4dp spacers and the 1dp divider the remaining
    // width is split equally between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ixdaza_logo),
            contentDescription = "Logo 1",
            modifier = Modifier.weight(1f).padding(end = 8.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
        Spacer(Modifier.width(4.dp))
        // A 1dp by 32dp white bar acting as a vertical divider between the logos.
        Box(
            Modifier
                .width(1.dp)
                .height(32.dp)
                .background(Color.White)
        )
        Spacer(Modifier.width(4.dp))
        Image(
            painter = painterResource(id = R.drawable.tmdm_logo),
            contentDescription = "Logo 2",
            modifier = Modifier.weight(1f).padding(start = 8.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
    }
}
