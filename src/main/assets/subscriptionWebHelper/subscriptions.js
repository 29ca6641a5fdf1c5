function (sizePx) { document.body.style.fontSize = sizePx + 'px'; }
