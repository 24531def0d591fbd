// Stand-in for the app's own Parse backend: the cloud code of the app's functions (coin,
// jackpot_data, profile, ggg, mobile_verify, rocket_rech), written from the app's calls. Each works
// on the stored data of request.user; refusals are thrown as Parse errors whose message is the code
// the app's screens compare (e.getMessage() is exactly "less", "limit", ...).

const M = { useMasterKey: true };
const fail = code => new Parse.Error(Parse.Error.SCRIPT_FAILED, code);
const withUser = { requireUser: true };
const { EURO_LIST, JACKPOTS } = require('../lists');

// ---------- helpers ----------

const query = (className, where = {}) => {
  const q = new Parse.Query(className);
  for (const [k, v] of Object.entries(where)) q.equalTo(k, v);
  return q;
};
const add = (className, fields) => new Parse.Object(className, fields).save(null, M);
const coinHistory = (Email, Name, Coin) => add('Coin_History', { Email, Name, Coin });
const pad = n => String(n).padStart(2, '0');
const today = () => {
  const d = new Date();
  return `${pad(d.getDate())}/${pad(d.getMonth() + 1)}/${d.getFullYear()}`;
};

// The signed-in user as stored now (the session's cached copy may be older than a master-key edit).
const me = request => request.user.fetch(M);

// ill/block from the user's Boolean fields, then the daily limit of 3 redeems, then the balance.
async function checkUser(user, { limit, cost }) {
  if (user.get('ill') === true) throw fail('ill');
  if (user.get('block') === true) throw fail('block');
  if (limit) {
    const start = new Date();
    start.setHours(0, 0, 0, 0);
    const q = query('Reward_History', { Email: user.get('email') }).greaterThanOrEqualTo('createdAt', start);
    if ((await q.count(M)) >= 3) throw fail('limit');
  }
  if (cost !== undefined && (user.get('coin') || 0) < cost) throw fail('less');
}

async function spend(user, cost, reason) {
  user.increment('coin', -cost);
  await user.save(null, M);
  await coinHistory(user.get('email'), reason, -cost);
}

async function rates() {
  const config = await Parse.Config.get(M);
  return { usd: config.get('usd'), local: config.get('local') || {} };
}

// ---------- reward prices: a mirror of reward1.java ----------
// Per reward: whether the 1.04 fee applies, and per country [rate, [label, face value], ...] where
// rate is 'usd' or 'local' (the country's rate). The app names a denomination "<label> <rname>".
// Unlisted countries use 'euro' when given and in the euro list, else 'default'.
const FEE = 1.04;
const L = (...denoms) => ['local', ...denoms];
const U = (...denoms) => ['usd', ...denoms];
const AMAZON_EURO = L(['€1', 1], ['€2', 2], ['€5', 5], ['€10', 10]);
const PRICES = {
  paypal: { fee: false, rows: { default: U(['$5', 5], ['$10', 10]) } },
  amazon: {
    fee: false,
    rows: {
      India: L(['₹70', 70], ['₹140', 140], ['₹350', 350], ['₹700', 700]),
      China: L(['¥10', 10], ['¥40', 40], ['¥100', 100], ['¥200', 200]),
      Japan: L(['¥110', 110], ['¥220', 220], ['¥550', 550], ['¥1100', 1100]),
      France: AMAZON_EURO, Germany: AMAZON_EURO, Italy: AMAZON_EURO, Spain: AMAZON_EURO,
      Canada: L(['CAD 1.4', 1.4], ['CAD 2.8', 2.8], ['CAD 7', 7], ['CAD 14', 14]),
      'United Kingdom': L(['£1', 1], ['£2', 2], ['£5', 5], ['£10', 10]),
      default: U(['$1', 1], ['$2', 2], ['$5', 5], ['$10', 10]),
    },
  },
  steam: {
    fee: true,
    rows: {
      'United Kingdom': L(['£10', 10]),
      Malaysia: L(['RM 5', 5], ['RM 20', 20]),
      Singapore: L(['SGD 5', 5], ['SGD 10', 10]),
      Indonesia: L(['Rp 12000', 12000], ['Rp 45000', 45000]),
      Philippines: L(['₱ 50', 50], ['₱ 250', 250]),
      Thailand: L(['฿ 50', 50], ['฿ 200', 200]),
      'Hong Kong': L(['HK$ 50', 50], ['HK$ 100', 100]),
      Taiwan: L(['TWD 100', 100], ['TWD 200', 200]),
      India: L(['₹ 130', 130], ['₹ 325', 325]),
      'South Korea': L(['₩ 5000', 5000], ['₩ 10000', 10000]),
      'North Korea': L(['₩ 5000', 5000], ['₩ 10000', 10000]),
      Turkey: L(['₺ 5', 5], ['₺ 25', 25]),
      euro: L(['€5', 5], ['€10', 10]),
      default: U(['$5', 5], ['$10', 10]),
    },
  },
  google: {
    fee: true,
    rows: {
      India: L(['₹750', 750]),
      'United Kingdom': L(['£10', 10]),
      Turkey: L(['₺ 25', 25]),
      'United States': U(['$10', 10]),
      Australia: L(['AUD 20', 20]),
      Japan: L(['¥1500', 1500]),
      'South Korea': L(['₩ 30000', 30000]),
      'North Korea': L(['₩ 30000', 30000]),
      'Hong Kong': L(['HK$ 200', 200]),
      Brazil: L(['R$ 30', 30]),
      default: L(['€15', 15]),
    },
  },
};

// The coins reward1.java shows for this reward, country and denomination name, or null.
async function rewardCost(reward, country, name) {
  if (!Object.hasOwn(PRICES, reward)) return null;
  const { fee, rows } = PRICES[reward];
  const row = (Object.hasOwn(rows, country) && country !== 'euro' && country !== 'default' && rows[country])
    || (rows.euro && EURO_LIST.includes(country) && rows.euro) || rows.default;
  const [rate, ...denoms] = row;
  const hit = denoms.find(([label]) => String(name).startsWith(label + ' '));
  if (!hit) return null;
  const { usd, local } = await rates();
  // Like helper.getlocal(): the country's rate, or usd for a country the Config does not list.
  const r = rate === 'usd' ? usd : (Object.hasOwn(local, country) ? local[country] : usd);
  return Math.trunc(fee ? hit[1] * FEE * r : hit[1] * r);
}

// ---------- jackpots ----------

const FULL = 1000;

// The open round of a jackpot, opened at number 1 when it has none.
async function openJackpot(name) {
  const open = await query('Jackpot', { name, open: true }).descending('number').first(M);
  if (open) return open;
  const last = await query('Jackpot', { name }).descending('number').first(M);
  return add('Jackpot', { name, number: last ? last.get('number') + 1 : 1, entries: 0, open: true });
}

// Draws a winner among the round's entries (one row per entry), pays the prize, opens round n+1.
async function draw(jackpot, prize) {
  const name = jackpot.get('name'), number = jackpot.get('number');
  const entries = query('JackpotEntry', { name, number });
  const count = await entries.count(M);
  const pick = await entries.skip(Math.floor(Math.random() * count)).first(M);
  const winner = await query(Parse.User, { email: pick.get('Email') }).first(M);
  if (winner) {
    winner.increment('coin', prize);
    await winner.save(null, M);
  }
  await coinHistory(pick.get('Email'), 'Jackpot Winner', prize);
  await add('Winner', {
    name, number, winner: (winner && winner.get('name')) || pick.get('Email'), Email: pick.get('Email'), coins: prize,
  });
  jackpot.set('open', false);
  await jackpot.save(null, M);
  await add('Jackpot', { name, number: number + 1, entries: 0, open: true });
}

async function enterJackpot(user, params) {
  const m = /^(.*) #(\d+)$/.exec(String(params.name));
  const info = m && Object.hasOwn(JACKPOTS, m[1]) && JACKPOTS[m[1]];
  if (!info) throw fail('fail');
  const count = params.entry === undefined ? 1 : parseInt(params.entry, 10);
  if (!(count >= 1)) throw fail('fail');
  const cost = info.cost * count;
  await checkUser(user, {});
  const jackpot = await query('Jackpot', { name: m[1], number: Number(m[2]) }).first(M);
  if (!jackpot || !jackpot.get('open') || jackpot.get('entries') + count > FULL) throw fail('full');
  await checkUser(user, { cost });

  await spend(user, cost, 'Jackpot Entry');
  jackpot.increment('entries', count);
  await jackpot.save(null, M);
  const rows = [];
  for (let i = 0; i < count; i++) {
    rows.push(new Parse.Object('JackpotEntry', { name: m[1], number: jackpot.get('number'), Email: user.get('email') }));
  }
  await Parse.Object.saveAll(rows, M);
  if (jackpot.get('entries') >= FULL) await draw(jackpot, info.prize);
  return 'success';
}

// ---------- coin: redeem a reward, or enter a jackpot ----------

async function redeemReward(user, { name, country, reward, paypal }) {
  const cost = await rewardCost(reward, country || user.get('country'), name);
  if (cost === null) throw fail('invalid');
  await checkUser(user, { limit: true, cost });
  let voucher = null;
  if (reward !== 'paypal') {
    voucher = await query('Voucher', { name }).notEqualTo('used', true).ascending('createdAt').first(M);
    if (!voucher) throw fail('voucher');
    voucher.set('used', true);
    await voucher.save(null, M);
  }
  await spend(user, cost, 'Redeem Reward');
  await add('Reward_History', {
    Email: user.get('email'), Name: name, Reward: reward, Coin: cost,
    Code: voucher ? voucher.get('code') || '' : '', Pin: voucher ? voucher.get('pin') || '' : '',
    Exp: voucher ? voucher.get('exp') || '' : '', Status: voucher ? 'Completed' : 'Pending',
    Paypal: paypal || '', Mono: '', Note: '', Trans: '',
  });
  return 'success';
}

Parse.Cloud.define('coin', async request => {
  const user = await me(request);
  const { type } = request.params;
  if (type === 'Redeem') return redeemReward(user, request.params);
  if (type === 'Jackpot') return enterJackpot(user, request.params);
  throw fail('fail');
}, withUser);

// [round number, entries so far, this user's entries in that round], or ["fail"].
Parse.Cloud.define('jackpot_data', async request => {
  const { name } = request.params;
  if (!Object.hasOwn(JACKPOTS, name)) return ['fail'];
  const user = await me(request);
  const jackpot = await openJackpot(name);
  const number = jackpot.get('number');
  const mine = await query('JackpotEntry', { name, number, Email: user.get('email') }).count(M);
  return [number, jackpot.get('entries'), mine];
}, withUser);

// ---------- profile and referral ----------

const otherUserByEmail = (user, email) =>
  query(Parse.User, { email: String(email) }).notEqualTo('objectId', user.id).first(M);

Parse.Cloud.define('ggg', async request => {
  const user = await me(request);
  return (await otherUserByEmail(user, request.params.reff)) ? 'success' : 'not';
}, withUser);

Parse.Cloud.define('profile', async request => {
  const user = await me(request);
  const { By, BirthDay, Gender, type } = request.params;
  let referrer = null;
  if (type === 'p') {
    referrer = await otherUserByEmail(user, By);
    if (!referrer) return 'not';
    user.set('referral', By);
    user.increment('coin', 50);
    referrer.increment('coin', 50);
    await referrer.save(null, M);
  }
  user.set('birthDay', BirthDay);
  user.set('gender', Gender);
  await user.save(null, M);
  if (referrer) {
    await coinHistory(referrer.get('email'), 'Invited', 50);
    await coinHistory(user.get('email'), 'Invitation', 50);
  }
  return 'success';
}, withUser);

// ---------- mobile verification ----------

// The user's VerifyCountry and the full number, after the checks every request type shares.
async function checkNumber(user, mobile) {
  if (!/^\d{6,12}$/.test(String(mobile))) throw fail('2');
  const vc = await query('VerifyCountry', { country: user.get('country') }).first(M);
  if (!vc) throw fail('8');
  const full = vc.get('co') + mobile;
  const taken = await query(Parse.User).containedIn('mobile', [String(mobile), full])
    .notEqualTo('objectId', user.id).first(M);
  if (taken) throw fail('taken');
  return { co: vc.get('co'), dial: vc.get('dial'), full };
}

async function verified(user, verification) {
  verification.set('done', true);
  await verification.save(null, M);
  user.set('mobile', verification.get('mobile'));
  await user.save(null, M);
  return 'success';
}

Parse.Cloud.define('mobile_verify', async request => {
  const user = await me(request);
  const p = request.params;
  const Email = user.get('email');

  if (p.type === 'call') {
    const { co, dial, full } = await checkNumber(user, p.mobile);
    await add('Verification', { Email, kind: 'call', mobile: String(p.mobile), co, cli: full, pin: '', done: false });
    return ['success', dial, full, co];
  }

  if (p.type === 'another_misscall') {
    const { co, full } = await checkNumber(user, p.mobile);
    const from = co + String(1000000000 + Math.floor(Math.random() * 9000000000));
    await add('PlacedCall', { to: full, from });
    const v = await add('Verification', {
      Email, kind: 'miscall', mobile: String(p.mobile), co, cli: full, pin: from.slice(-4), done: false,
    });
    return ['success', v.id, String(p.mobile), co];
  }

  if (p.type === 'verify') {
    // The latest call verification for this number, and a call heard from it to the dial since.
    const v = await query('Verification', { Email, kind: 'call', cli: String(p.cli), done: false })
      .descending('createdAt').first(M);
    if (!v) return 'fail';
    const vc = await query('VerifyCountry', { co: v.get('co') }).first(M);
    const heard = vc && await query('HeardCall', { to: vc.get('dial') })
      .containedIn('from', [v.get('cli'), '+' + v.get('cli')])
      .greaterThan('createdAt', v.createdAt).first(M);
    return heard ? verified(user, v) : 'fail';
  }

  if (p.type === 'miscall_verify') {
    const v = await query('Verification', { Email, kind: 'miscall', done: false }).get(String(p.cli), M)
      .catch(() => null);
    return v && v.get('pin') === String(p.pin) ? verified(user, v) : 'fail';
  }

  throw fail('fail');
}, withUser);

// ---------- mobile top-up ----------

const operators = country => query('TopupOperator', { country: String(country) }).find(M);

// The operator (of a country's operators) whose co+prefix is the longest start of the number.
function findOperator(ops, msisdn) {
  let best = null;
  for (const o of ops) {
    const start = o.get('co') + o.get('prefix');
    if (msisdn.startsWith(start) && (!best || start.length > best.start.length)) best = { o, start };
  }
  return best && best.o;
}

Parse.Cloud.define('rocket_rech', async request => {
  const user = await me(request);
  const p = request.params;
  const country = p.country || user.get('country');

  if (p.type === 'lookup') {
    const ops = await operators(country);
    if (!ops.length) throw fail('8');
    const msisdn = ops[0].get('co') + String(p.mo).replace(/\D/g, '').replace(/^0+/, '');
    const o = findOperator(ops, msisdn);
    if (!o) throw fail('8');
    return [o.get('operator'), o.get('currency'), msisdn, o.get('denominations'), o.get('prices_usd')];
  }

  if (p.type === 'Redeem') {
    await checkUser(user, {});
    const mo = String(p.mo);
    const o = findOperator(await operators(country), mo);
    if (!o) return '8';
    const prices = o.get('prices_usd').split(',');
    const pos = Number(p.pos);
    if (!Number.isInteger(pos) || pos < 0 || pos >= prices.length) return 'fail';
    const { usd } = await rates();
    const cost = Math.trunc(Number(prices[pos]) * usd);
    await checkUser(user, { limit: true, cost });
    await spend(user, cost, 'Redeem Reward');
    const denomination = o.get('denominations').split(',')[pos];
    await add('Reward_History', {
      Email: user.get('email'), Name: p.name, Reward: 'recharge', Coin: cost, Code: '', Pin: '', Exp: '',
      Status: 'Success', Paypal: '', Mono: mo, Note: `${o.get('operator')} ${o.get('currency')} ${denomination}`,
      Trans: 'TR' + Date.now() + Math.floor(Math.random() * 1000),
    });
    return 'success';
  }

  throw fail('fail');
}, withUser);

// ---------- new users ----------

// A new user starts with 0 coins and today's date ("dd/MM/yyyy"); master-key set-up may give its own.
Parse.Cloud.beforeSave(Parse.User, request => {
  const user = request.object;
  if (request.original) return;
  if (!request.master || user.get('coin') === undefined) user.set('coin', 0);
  if (!request.master || user.get('Date') === undefined) user.set('Date', today());
});
