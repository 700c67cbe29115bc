// Calls of the debug server's routes from index.html; each answer is shown in <pre id="out">.
function val(id) {
    return document.getElementById(id).value;
}

function withPath(route, id) {
    return route + val(id).split('/').map(encodeURIComponent).join('/');
}

function show(response) {
    return response.text().then(function (text) {
        document.getElementById('out').textContent = response.status + '\n' + text;
    });
}

function get(url) {
    fetch(url).then(show);
}

function post(url, body) {
    fetch(url, {method: 'POST', headers: {'Content-Type': 'application/json'}, body: JSON.stringify(body || {})}).then(show);
}
